/*
 * Declares the platform services the shared game code calls through one object: HTTP text
 * fetching, private file reads and writes, dialogs, toasts, logging, network checks, promo-code
 * activation, the hard-mode toggle and the rate prompt.
 */
package com.bridetia.hangman;

import java.util.HashMap;

public interface ActionResolver {
  
  public String getHTTPOutput(String urlStr);
  
  
  public boolean activatePromoCode(String promoCode, HashMap<String, String> promoCodeParams);
  
  public boolean hardModeDialog(boolean hardMode);
  
  public boolean getIsAndroidAdvOn();
  
  public boolean fileExists(String filename);

  public String getFileContents(String filename);

  public void putFileContents(String filename, String string, boolean append);

  public void putFileContents(String filename, String string);

  public void showToast(CharSequence text);

  void promoCodeMessage();

  void rateDialogChecking();

  void showMessage(String title, String text, String buttonText);

  void showRateDialog();

  void log(String string);

  boolean isNetworkAvailable();

}

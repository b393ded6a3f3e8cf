/*
 * Implements those services on Android around one Context and a Handler that posts dialog and
 * toast work to the thread that built this object. Private app files hold the lasting state: the
 * read and write helpers underlie the used-code list, the game_state record of score and helps,
 * and the visit counter behind the rate prompt. A promo code goes from the dialog's text field to
 * a worker thread, through getHTTPOutput to the server, then into activatePromoCode, which records
 * the code and adds its bonuses to game_state. Because every UI method posts to the Handler, the
 * worker thread can show toasts without touching views itself.
 */
package com.bridetia.hangman;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class ActionResolverAndroid implements ActionResolver {
  /**
   * Context behind every file, dialog, toast, system-service and activity-start call; MainActivity
   * passes itself.
   */
  Context appContext;
  /**
   * Bound to the looper of the thread running the constructor, so posted Runnables run on that
   * thread; it must be built on the main thread for the dialogs and toasts to appear.
   */
  Handler uiThread;
  
  
  /**
   * Takes the current mode and returns its inverse, which the caller must store; the dialog is
   * only queued on the UI thread, so the method returns before the user sees it.
   */
  @Override
  public boolean hardModeDialog(boolean hardMode){
    
    // Toggle the mode and tell the user about the new one
    final boolean  hardModeFinal;
    // hardModeFinal copies the new value because the anonymous Runnable can capture only final
    // locals, and the parameter is reassigned.
    if (hardMode){
      hardMode = false;
      hardModeFinal = hardMode;
    } else {
      hardMode = true;
      hardModeFinal = hardMode;
    }
    
    uiThread.post(new Runnable(){
      public void run(){
        AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
        String hardModeStr = "простой";
        if (hardModeFinal) hardModeStr = "сложный";
        alert.setTitle("Новый режим игры: "+hardModeStr);  
        alert.setMessage("Вы сменили режим игры на "+hardModeStr+
        				 "\nПравила режимов:"+
        				 "\nСложный - за угаданное слово: 4 очка, за проигрыш: -1"+
        				 "\nПростой - за угаданное: 2, за проигрыш: -1."+
        				 "\nВ простом режиме, виселица делает шаг назад при правильной букве после ошибочной."+
        				 " Изменения начнутся со следующего слова.");
  
        alert.setPositiveButton("Всё понятно!", new DialogInterface.OnClickListener() {
          // The empty listener still closes the dialog, since an AlertDialog button dismisses it
          // by default.
          public void onClick(DialogInterface dialog, int whichButton) {
            
          }
        });

        alert.show();
      }
    });
    
    return hardMode;
  }
  
  public ActionResolverAndroid(Context appContext){  
    // A Handler built without arguments uses the calling thread's looper, which in MainActivity's
    // onCreate is the main thread.
    uiThread = new Handler();
    this.appContext = appContext;
  }

  @Override
  public boolean fileExists(String filename){
    boolean result = false;
    // Resolves the name in the app's private files directory, the same place openFileInput and
    // openFileOutput use, so this check agrees with the other file helpers.
    File file = appContext.getFileStreamPath(filename);
    if (file.exists()) result = true; 
    return result;
  }
  
  /**
   * Joins lines with \n and trims the result, so outer whitespace and the final newline are
   * dropped: a file of lines "5" and "yes" plus a trailing newline returns "5\nyes". A missing or
   * unreadable file is logged and yields whatever was read so far, empty if nothing.
   */
  @Override
  public String getFileContents(String filename){
    String result = "";
    try{
      FileInputStream in = appContext.openFileInput(filename);

      InputStreamReader inputStreamReader = new InputStreamReader(in);
      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        result += line+"\n";
      }
      bufferedReader.close();
    } catch (IOException e) {
      Log.e("error", "error with opening file!");
    }
    result = result.trim();
  return result;
  }
  
  @Override
  public void putFileContents(String filename, String string) {
    putFileContents(filename, string, false);
  }
  
  /**
   * Without append the file is replaced (MODE_PRIVATE); with append the bytes go after the
   * existing content. Text is encoded with the platform default charset, and write failures are
   * only logged.
   */
  @Override
  public void putFileContents(String filename, String string, boolean append){
    int mode = Context.MODE_APPEND;
    if (!append) {
      mode = Context.MODE_PRIVATE;
    }
    try{
      FileOutputStream fos = appContext.openFileOutput(filename, mode);
      
      fos.write(string.getBytes());
      fos.close();
    } catch (IOException e){
      Log.e("error", "error with opening file!");
    }
    
  }

/**
 * Posts to uiThread, so callers on other threads, such as the promo worker, can use it; the toast
 * appears once the UI thread reaches the queued Runnable.
 */
@Override
public void showToast(final CharSequence toastMessage) {
    uiThread.post(new Runnable(){
      public void run(){
        Toast.makeText(appContext, toastMessage, Toast.LENGTH_LONG).show();
      }  
  });
}

@Override
public void showMessage(final String title, final String text, final String buttonText) {
  uiThread.post(new Runnable(){
    public void run(){
      AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
      alert.setTitle(title);  
      alert.setMessage(text);

      alert.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        }
      });

      alert.show();
    }
    
  });
}

@Override
public void log(String string) {

  Log.e("log", "android message: "+string);
}

@Override
public boolean isNetworkAvailable() {
  ConnectivityManager cm =
  (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
  NetworkInfo networkInfo = cm.getActiveNetworkInfo();
   if (networkInfo != null && networkInfo.isConnected()) return true; 
   else return false;
}

@Override
public String getHTTPOutput(String urlStr) {
    String resultStr = "";
    try {
      URL url=new URL(urlStr);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      BufferedReader reader = null;
      try {
          reader = new BufferedReader(
              new InputStreamReader(connection.getInputStream())
          );
          for (String line; (line = reader.readLine()) != null;)
          {
              // здесь обрабатываем строку
              resultStr +=line;
          }
      }
      catch (IOException e) {
      }
      finally {
          // reader stays null when getInputStream fails, and closing is then skipped.
          if (reader != null) {
              try {
                  reader.close();
              } catch (IOException e) {}
          }
      }
      
      
    } catch (IOException e) {
    }
    
  return resultStr;
}

@Override
public boolean activatePromoCode(String promoCode, HashMap<String, String> promoCodeParams) {
  boolean result = false;
  if (this.fileExists("used-promo-codes.txt")){
    String content = this.getFileContents("used-promo-codes.txt");
    // getFileContents trims the content, and each line is trimmed again before comparing; a code
    // matching any line marks it as already used.
    String[] linesArr = content.split("\n");
    for (int i = 0; i < linesArr.length; i++){
      if (linesArr[i].trim().equals(promoCode)){
        result = true;
      }
    }
    // Rewrites the whole list with the new code added: lines ABC and DEF with code XYZ become ABC,
    // DEF, XYZ.
    if (!result) this.putFileContents("used-promo-codes.txt", content+"\n"+promoCode+"\n");
  } else {
    this.putFileContents("used-promo-codes.txt", promoCode+"\n");
  }
  // A found code turns result to false here, so from now on result means activated rather than
  // already used.
  if (result) result = false;
  else {
    //promo-code activation
    String[] gameStateArr = this.getFileContents("game_state").split("\\;");
    // game_state fields are ;-separated, index 0 the score and index 1 the helps, so the file must
    // hold at least two fields; only parameter sets with v=0 are applied.
    if (promoCodeParams.get("v").equals("0")){
      int helpsCount = 0;
      int scoreCount = 0;
      // If the stored score does not parse it counts as 0; if the bonus does not parse, the stored
      // score is kept unchanged. Helps follow the same rule.
      try {
        scoreCount = Integer.parseInt(gameStateArr[0]);
        scoreCount += Integer.parseInt(promoCodeParams.get("scores"));
      } catch (NumberFormatException e){
      }
      try {
        helpsCount = Integer.parseInt(gameStateArr[1]);
        helpsCount += Integer.parseInt(promoCodeParams.get("helps"));
      } catch (NumberFormatException e){
      }
      gameStateArr[0] = Integer.toString(scoreCount);
      gameStateArr[1] = Integer.toString(helpsCount);
      String finalContent = "";
      for (int i = 0; i < gameStateArr.length; i++){
        finalContent += gameStateArr[i]+";";
      }
      // Drops the trailing ; added by the loop: fields 10, 3 and x with scores=5 and helps=2
      // become 15;5;x.
      finalContent = finalContent.substring(0, finalContent.length()-1);
      this.putFileContents("game_state", finalContent);
      log("!!! settings.txt saved - added helpsCount!");
      result = true;
    }
  }
  return result;
}

@Override
public void promoCodeMessage() {
  if (isNetworkAvailable()) {
    uiThread.post(new Runnable() {
  
      @Override
      public void run() {
        AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
        alert.setTitle("Промо-коды: получение и активация");  
        alert.setMessage("Промо-код даёт дополнительные бонусы, подсказки, монеты. Получить такой можно в выпусках нашей рассылки. " +
                 "Если у Вас уже есть промо-код, введите его здесь:");

        final EditText input = new EditText(appContext);  
        alert.setView(input);  
  
        alert.setPositiveButton("Активировать", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            
            // Network access must not run on the UI thread
            Thread thread = new Thread(new Runnable() {
              @Override
              public void run() {
                String promoCode = input.getText().toString();
                // Codes of two characters or fewer are rejected before any request is made.
                if (promoCode.length() > 2){
                    String encodedPromoCode;
                    try {
                      // URL-encoding keeps spaces and reserved characters intact in the query; the
                      // raw code is used only if UTF-8 is reported as unsupported.
                      encodedPromoCode = URLEncoder.encode(promoCode, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                      encodedPromoCode = promoCode;
                    }
                    String promoCodeResponse = getHTTPOutput("http://promo.example/android/promo-codes/promo-code.php?id=1&v=0&code="+encodedPromoCode);
                    // Success is detected only by the text "code is ok" appearing anywhere in the
                    // response.
                    if (promoCodeResponse.contains("code is ok")) {
                      HashMap<String, String> promoCodeParams = new HashMap<String,String>();
                      // Parameters are taken after the first colon with the response's last
                      // character dropped, then split on commas into key=value pairs: a response
                      // ending ":v=0,scores=5,helps=2;" gives v=0, scores=5 and helps=2. Each pair
                      // needs an = sign.
                      String[] paramsArr = promoCodeResponse.substring(promoCodeResponse.indexOf(":")+1, promoCodeResponse.length()-1).split("\\,");
                      for (int i = 0; i < paramsArr.length; i++){
                        String[] paramArr = paramsArr[i].split("\\=");
                        promoCodeParams.put(paramArr[0], paramArr[1]);
                      }
                      // activatePromoCode runs on this worker thread, so its file writes happen
                      // here while the toasts are posted back through uiThread.
                      if (activatePromoCode(promoCode, promoCodeParams)) {
                        showToast("Промокод активирован успешно!\nОбновление данных произойдёт при переходе в игру.");                    
                      } else {
                        showToast("Неверный промокод. Неправильно введён или уже кем-то использован.");                    
                      }
                    } else {
                      showToast("Неверный промокод. Неправильно введён или уже кем-то использован.");                    
                    }
                  } else {
                    showToast("Неверный промокод.");                    
                  }
                
              }
            });
            thread.start();
            
            
          }
        });
        
        alert.setNeutralButton("Где его взять?", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // Opens the subscription page in a browser through an ACTION_VIEW intent.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.example/maillist/subscribe.php?id=0"));
            appContext.startActivity(browserIntent);
          }
        });
  
        alert.setNegativeButton("Отмена",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
          });

        alert.show();
      }
      
      
    });
    
  } else {
    showToast("Сервис промо-кодов не доступен: отсутствует подключение к Интернет.");
  }
}

@Override
public void rateDialogChecking() {
  if (isNetworkAvailable()){

    String statFile = "settings5.txt";
    File file = appContext.getFileStreamPath(statFile);
    if (file.exists()){
      String content = this.getFileContents(statFile);
      // An empty file is left as it is and shows nothing.
      if (!content.equals("")){
        String[] linesArr = content.split("\n");
        String contentStr = linesArr[0].trim();
        // The first line must parse as an integer.
        int visitsCount = Integer.parseInt(contentStr);
        visitsCount++;
        String newContentStr = "";
        // Anything other than exactly two lines with a second line other than no resets the file
        // to 0 and no; that branch then repeats on every call, so prompting stops for good.
        if ((linesArr.length == 2) && !(linesArr[1].trim().equals("no"))){
          if ((visitsCount % 3) == 0) this.showRateDialog();
          newContentStr = visitsCount+"\nyes";
        } else {
          newContentStr = "0\nno";
        }
        
        this.putFileContents(statFile, newContentStr);
      }
    } else {
      this.putFileContents(statFile, "2\nyes");
    }
  }
  
}

@Override
public void showRateDialog() {
  
  uiThread.post(new Runnable(){
    public void run(){
      AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
      alert.setTitle("Дайте пять! :)");  
      alert.setMessage("Хорошие оценки повышают настроение и стимулируют выпускать обновления чаще! :)\n" +
          "Также по оценкам мы сможем понять, стоит ли дальше выпускать обновления или игра показалась Вам неинтересной. Пожалуйста, поставьте нам оценку! :)");

      alert.setNegativeButton("Не поставить", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
        }
      });
      
      alert.setPositiveButton("Поставить! :)", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          // И начинать больше никогда не показывать :)
          putFileContents("settings5.txt", "0\nno"); 
          
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // Opens the store listing for this package through a market URI.
          intent.setData(Uri.parse("market://details?id=com.bridetia.hangman"));
          appContext.startActivity(intent);
        }
      });
      

        alert.show();
      }
      
      
    });
  
}

@Override
public boolean getIsAndroidAdvOn() {
  return true;
}


}

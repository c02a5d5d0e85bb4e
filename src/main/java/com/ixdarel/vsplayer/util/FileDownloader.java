package com.ixdarel.vsplayer.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixdarel.vsplayer.activity.MainActivity;
import com.ixdarel.vsplayer.activity.VideoPlayerActivity;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Service subclass whose download work is started through static methods; binding is not
 * supported, since onBind returns null.
 */
public class FileDownloader extends Service {
  public static boolean syncAction = false;
  public static Context context = null;
  /**
   * Names of files found in the ads folder, with empty values. Each name a requested URL matches
   * is removed, so after the loop the map holds only files no URL asked for.
   */
  private static ConcurrentMap<String, String> localVidFileNameMap = new ConcurrentHashMap<>();

  /**
   * execute runs onPreExecute, which fills the local map, before any download starts.
   */
  public static void downloadFile(List<String> listVidFilesURLs, String vidFolderPath) {
    new DownloadFileAsyncTask().execute(listVidFilesURLs);
  }


  private static class DownloadFileAsyncTask extends AsyncTask<List<String>, Void, Void> {
    private URL vidUrl = null;
    private InputStream inputStream = null;
    private HttpURLConnection httpConn = null;


    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      //Populate localVidFileNameMap for files existing in local file system.
      loadLocalVidFilesNames();
    }

    protected Void doInBackground(List<String>... listVidFilesURLs) {
      FileLock fileLock = null;
      String fileName = "";
      String tempFilePath = "";
      String saveFilePath = "";
      RandomAccessFile tempFile = null;

      try {
        // Downloading new ads to be displayed in screen. ****************************
        for(String fileURL : listVidFilesURLs[0]) {
          File saveFile = null;
          vidUrl = null;
          fileLock = null;
          tempFile = null;
          saveFilePath = "";

          try {
            // The name is the text after the last '/', e.g. "a/b/clip.mp4" gives "clip.mp4". With
            // no '/', lastIndexOf gives -1 and the whole string is used.
            fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1);

            // Check if the file already exists. If it does we don't have to download it again.
            if(checkIfFileExistsLocally(fileName)) {
              //Skip to next file URL.
              continue;
            }

            vidUrl = new URL(fileURL);
            Log.i("FileDownloader", "vidUrlStr :::  " + fileURL + "  ::: to download. Server replied HTTP code: ");
            httpConn = (HttpURLConnection) vidUrl.openConnection();

            int responseCode = httpConn.getResponseCode();

            // always check HTTP response code first
            if (responseCode == HttpURLConnection.HTTP_OK) {
              String contentType = httpConn.getContentType();
              int contentLength = httpConn.getContentLength();
              Log.i("FileDownloader", "Content-Type = " + contentType);
              Log.i("FileDownloader", "Content-Length = " + contentLength);
              Log.i("FileDownloader", "fileName = " + fileName);

              inputStream = httpConn.getInputStream();
              saveFilePath = new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH).getAbsolutePath() + File.separator + fileName;
              // The file is first saved in a temp file then once it's downloaded completely is kept in the trusted folder path.
              tempFilePath = AppConstants.PHONE_VID_ADS_TEMP_FOLDER_PATH + File.separator + fileName;
              CommonUtility.createDirIfNotExists(AppConstants.PHONE_VID_ADS_TEMP_FOLDER_PATH);
              // Mode "rws" writes every change, content and metadata, through to storage.
              tempFile = new RandomAccessFile(tempFilePath, "rws");

              Log.i("FileDownloader", "saveFilePath = " + saveFilePath);

              // Holds an exclusive lock on the temp file while the response is written into it.
              fileLock = tempFile.getChannel().lock();

              // copy the HTTP response into the temp file
              byte[] buffer = new byte[4096];
              int bytesRead = -1;

              while ((bytesRead = inputStream.read(buffer)) != -1) {
                tempFile.write(buffer, 0, bytesRead);
              }

              Log.i("FileDownloader", "File downloaded  ::::    " + fileName);

            } else {
              Log.i("FileDownloader", "No file :::  " + fileName + "  ::: to download. Server replied HTTP code: " + responseCode);
            }
          } catch (Exception e) {
            Log.e("FileDownloader", "Error while downloading ads.", e);
            // A download cut off part way is not moved into the ads folder.
            saveFilePath = "";
          } finally {
            if (fileLock != null) {
              fileLock.release();
            }
            if (tempFile != null) {
              tempFile.close();

              // The file is moved from the temp folder to the ads folder. delete() then removes
              // the temp file only if the rename left it in place.
              if (!saveFilePath.isEmpty()) {
                saveFile = new File(tempFilePath);
                saveFile.renameTo(new File(saveFilePath));
                saveFile.delete();
              }

              // Signals VideoPlayerActivity that its ad data has changed.
              if (VideoPlayerActivity.playVidFilePathMap != null && !saveFilePath.isEmpty()) {
                VideoPlayerActivity.adDataChanged = true;
              }
            }
            if (inputStream != null) {
              inputStream.close();
            }
            if (httpConn != null) {
              httpConn.disconnect();
            }
          }
        }

        //Delete the local files that are no longer needed.
        if(localVidFileNameMap.size() > 0 && syncAction && context != null) {
          Iterator<String> it = localVidFileNameMap.keySet().iterator();
          boolean deletedInPass = false;

          while(it.hasNext()) {
            try {
              String key = it.next();
              boolean wasDeleted = CommonUtility.lockAndDeleteFileFromDirSync(new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH + File.separator + key));

              if(wasDeleted) {
                localVidFileNameMap.remove(key);
                deletedInPass = true;
              }

              // Restarts iteration while entries remain and the last pass deleted a file, so this
              // loop ends once every leftover file is deleted or a pass deletes none.
              if(it.hasNext() == false && localVidFileNameMap.size() > 0 && deletedInPass) {
                it = localVidFileNameMap.keySet().iterator();
                deletedInPass = false;
              }
            } catch (Exception ex) {
              Log.e("FileDownloader", "Error while deleting unused ads 'Sync Action'.", ex);

              if (it.hasNext() == false && localVidFileNameMap.size() > 0 && deletedInPass) {
                it = localVidFileNameMap.keySet().iterator();
                deletedInPass = false;
              }
            }
          }

          // After cleanup, starts MainActivity with "startPlayer" set to true.
          Intent intent = new Intent(context, MainActivity.class);
          intent.putExtra("startPlayer", true);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      } catch (Exception ex) {
        Log.e("FileDownloader", "Error/Exception while downloading file Exception", ex);
      } finally {
        try {
          if(inputStream != null) {
            inputStream.close();
          }
          if(httpConn != null) {
            httpConn.disconnect();
          }
        } catch (Exception ex) {
          Log.e("FileDownloader", "Error/Exception while releasing resources", ex);
        }
      }
      return null;
    }
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Adds regular files only. listFiles returns null if the folder is missing, and then nothing is
   * added. The map is emptied first, so it holds only the files in the folder now.
   */
  private static void loadLocalVidFilesNames() {
    localVidFileNameMap.clear();
    File videoAdsFolderFileObj = new File(AppConstants.PHONE_VID_ADS_FOLDER_PATH);
    File[] listVidFiles = videoAdsFolderFileObj.listFiles();

    if(listVidFiles != null && listVidFiles.length > 0) {
      for (File vidFile : listVidFiles) {
        if(vidFile.isFile()) {
          localVidFileNameMap.put(vidFile.getName(), "");
        }
      }
    }
  }

  /**
   * A match also removes the name, which keeps that file out of the later sync deletion.
   */
  private static boolean checkIfFileExistsLocally(String vidFileName) {
    boolean itExists = false;

    if(localVidFileNameMap.containsKey(vidFileName)) {
      itExists = true;
      localVidFileNameMap.remove(vidFileName);
    }

    return itExists;
  }
}

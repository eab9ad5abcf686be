/*
 * Downloads one file per Runnable into a hidden images folder on external storage, then tells a
 * Handler it is done, with its thread number as the message's what. The constructor makes sure the
 * folder exists before run is called. The saved name depends on the URL: .jpg files keep their
 * name, while audio from "joining-words" or "/words" URLs gets a -j or -w tag.
 */
package com.app.quraniq.downloading;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LongThread implements Runnable {

    public static final String TAG = "LongThread";
    private Context context;


    public static final String BASE_PATH = Environment.getExternalStorageDirectory() + "/.QuranIQ online";
    public static final String IMAGES = "images";

    int threadNo;
    String imageUrl;
    Handler handler;


    public LongThread(){

    }

    public LongThread(int threadNo, String imageUrl1, Handler handler, Context context){
        this.threadNo = threadNo; this.handler = handler;
        this.imageUrl=imageUrl1;
        this.context=context;

        createImageDirectory(null);


    }

    /**
     * The argument is ignored; mkdirs also creates BASE_PATH when it is missing.
     */
    public static void createImageDirectory(String[] image_url){


        File file =new File(BASE_PATH+"/"+IMAGES);

        if(!file.exists()){

            file.delete();
            file.mkdirs();
            System.out.println("--directory created ");

        }


    }




    @Override
    public void run() {


        Log.i(TAG, "Starting Thread : " + threadNo);

        getBitmap(imageUrl);



        // Sent even when the download failed, because getBitmap catches its own exceptions.
        sendMessage(threadNo, "Thread Completed");
        System.out.println("--thraed ids "+threadNo);
        Log.i(TAG, "Thread Completed " + threadNo);

    }

    /**
     * obtainMessage sets what to the given number and obj to the text; sendToTarget queues it on
     * the handler's thread.
     */
    public void sendMessage(int what, String msg) {
        //send message to the ui thread
        Message message = handler.obtainMessage(what, msg);
        message.sendToTarget();
    }
    private void getBitmap(String f_url){

        System.out.println("---images downloded "+f_url);

        InputStream input = null;
        OutputStream output = null;
        try { URL url = new URL(f_url);
            URLConnection conection = url.openConnection();
            conection.connect();

            conection.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream(),
                    8192);
            System.out.println("Data::"+f_url);
            // Used only to take the last path segment as the file name, e.g. ".../words/12.mp3"
            // gives "12.mp3".
            File f = new File(f_url);
            System.out.println("--file name "+f.getName()+" ");

            System.out.println("--URL audio urls for downloading " + f_url.toString());

            if(f_url.contains(".jpg")){
                output = new FileOutputStream(BASE_PATH + "/" + IMAGES + "/" + f.getName());
                System.out.println("--image in condition "+f.getName());
            }else{
                System.out.println("--image in condition audio "+f.getName());

                if(f_url.contains("joining-words")){
                    // replace changes every dot, so "12.mp3" becomes "12-j.mp3" and "a.b.mp3"
                    // becomes "a-j.b-j.mp3". "joining-words" is tested first, so a URL containing
                    // both markers gets -j.
                    output = new FileOutputStream(BASE_PATH + "/" + IMAGES + "/" +  f.getName().replace(".","-j."));
                }else if(f_url.contains("/words")){
                    output = new FileOutputStream(BASE_PATH + "/" + IMAGES + "/" + f.getName().replace(".","-w."));
                }
            }
            // If no branch above matched, output is still null, so the first write throws and the
            // catch below logs it.
            byte data[] = new byte[1024];

            long total = 0;
            int count = 0;

            while ((count= input.read(data)) != -1) {
                total += count;
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        }
        catch(Exception exception){
            exception.printStackTrace();
        }
        finally {
            // closed here too, so a failed download does not keep its streams open
            try { if (input != null) input.close(); if (output != null) output.close(); } catch (Exception e) { }
        }

    }
}

package com.mellevik.certificatemaker;

/**
 * Values shared between the editor and the share screens.
 */
public class Constants {

   /** The app's name as the launcher shows it (R.string.app_name); the first line of every share. */
   public static String app_name = "صانع الشهادات";
   /** Path of the certificate file that the editor saved last. */
   public static String _url;
   /** Whether back on a share screen opens the rate dialog. */
   public static boolean dialog = true;
}

/*
 * Checked exception that declares nothing beyond what Exception provides.
 */
package com.bralavio.vtp;

public class MediaPlayerException extends Exception{

}

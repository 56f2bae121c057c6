/*
 * Stand-in for the iFlytek MSC speech SDK's error (com.iflytek.speech.SpeechError; the old MSC
 * SDK is not served by any registry). The player stand-in reports none.
 */
package com.iflytek.speech;

public class SpeechError {
}

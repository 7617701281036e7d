// Stand-in for the iFlytek speech recognizer's listener (see the SpeechRecognizer stand-in).
package com.iflytek.cloud;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onEndOfSpeech();

    void onError(SpeechError error);
}

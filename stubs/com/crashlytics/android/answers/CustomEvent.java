// Stand-in for the Answers analytics event: it holds only the event's name.
package com.crashlytics.android.answers;

public class CustomEvent {
    final String eventName;

    public CustomEvent(String eventName){
        this.eventName=eventName;
    }
}

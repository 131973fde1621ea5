// Stand-in for the Answers analytics service, which no registry here serves: it only logs the
// name of each custom event, so a run shows it.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers instance=new Answers();

    public static Answers getInstance(){
        return instance;
    }

    public void logCustom(CustomEvent event){
        System.out.println("Answers custom event: "+event.eventName);
    }
}

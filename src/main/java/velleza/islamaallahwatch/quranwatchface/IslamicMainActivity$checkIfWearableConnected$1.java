package velleza.islamaallahwatch.quranwatchface;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the result of the connection check and updates the activity's label and its connected
 * flag.
 */
public final class IslamicMainActivity$checkIfWearableConnected$1 implements IslamicConnectionHelper.WearableConnectionListener {
   public final IslamicMainActivity this$0;

   public IslamicMainActivity$checkIfWearableConnected$1(IslamicMainActivity activity) {
      this.this$0 = activity;
   }

   /**
    * The label tells the user whether the phone app still has to be installed or can be opened.
    */
   @Override
   public void isWearAppInstalled(boolean installed) {
      if(installed) {
         TextView openText = this.this$0.textInstall;
         Intrinsics.checkNotNull(openText);
         openText.setText("Open on Phone");
         return;
      }
      TextView installText = this.this$0.textInstall;
      Intrinsics.checkNotNull(installText);
      installText.setText("Install on Phone");
   }

   /**
    * Enables the open-on-phone click set up in onCreate.
    */
   @Override
   public void isWearConnected() {
      this.this$0.isWatchConnect = true;
   }
}

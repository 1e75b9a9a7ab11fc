/*
 * Shows a phone-install button whose label reports whether the wearable app is installed; a click
 * opens it on the phone only after a connection has been reported. On every resume it builds and
 * connects a fresh GoogleApiClient with the Wearable API and hands it to the connection helper. It
 * then runs the helper's verifyInstallation on a background thread. The nested listener receives
 * the results, sets the label text and the connection flag.
 */
package velleza.islamaallahwatch.quranwatchface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.internal.Intrinsics;

public final class IslamicMainActivity extends Activity {
   /**
    * Set only by the listener; clicks do nothing while it is false, and nothing here resets it.
    */
   public boolean isWatchConnect;
   
   public IslamicConnectionHelper installationHelper;
   
   public LinearLayout installBtn;
   
   public TextView textInstall;

   @Override  // android.app.Activity
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_main);
      this.installBtn = (LinearLayout)this.findViewById(R.id.lin_open);
      this.textInstall = (TextView)this.findViewById(R.id.txt_open);
      this.installationHelper = new IslamicConnectionHelper(this);
      LinearLayout button = this.installBtn;
      Intrinsics.checkNotNull(button);
      button.setOnClickListener((View view) -> {
         if(this.isWatchConnect) {
            IslamicConnectionHelper helper = this.installationHelper;
            Intrinsics.checkNotNull(helper);
            helper.openOnPhone();
         }
      });
   }

   @Override  // android.app.Activity
   public final void onResume() {
      super.onResume();
      IslamicConnectionHelper helper = this.installationHelper;
      Intrinsics.checkNotNull(helper);
      // Each resume creates a new listener, client and thread.
      WearableCheckListener listener = new WearableCheckListener(this);
      GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
      builder.addApi(Wearable.API);
      (helper.mGoogleApiClient = builder.build()).connect();
      // Checks the wearable connection in the background and reports to the listener.
      new Thread(() -> {
         // The listener is stored before verification starts so that its results reach this
         // activity.
         helper.listener = listener;
         try {
            // runBlocking holds this background thread, not the UI thread, until verification
            // completes.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> helper.verifyInstallation(scope, continuation));
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         }
      }).start();
   }

   public static final class WearableCheckListener implements IslamicConnectionHelper.WearableConnectionListener {
      public final IslamicMainActivity activity;

      public WearableCheckListener(IslamicMainActivity activity) {
         this.activity = activity;
      }

      @Override
      public void isWearAppInstalled(boolean installed) {
         // Installed shows "Open on Phone"; otherwise the label reads "Install on Phone".
         if(installed) {
            TextView openText = this.activity.textInstall;
            Intrinsics.checkNotNull(openText);
            openText.setText("Open on Phone");
            return;
         }
         TextView installText = this.activity.textInstall;
         Intrinsics.checkNotNull(installText);
         installText.setText("Install on Phone");
      }

      @Override
      public void isWearConnected() {
         this.activity.isWatchConnect = true;
      }
   }
}

package cn.zaldemex.p.activity.all;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.microquation.linkedme.android.LinkedME;

public class UriSchemeProcessActivity extends AppCompatActivity {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Starts the app's launch activity and carries over the incoming intent flags; unless brought
    // to front (onResume closes it then), this screen closes at once.
    Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
    intent.setFlags(getIntent().getFlags());
    startActivity(intent);
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
      finish();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Both checks read the current intent, so onNewIntent must store it first.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      LinkedME.getInstance().setImmediate(true);
    }

    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    // Replaces the intent so onResume sees the newest flags.
    setIntent(intent);
  }
}

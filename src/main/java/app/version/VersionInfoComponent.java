/*
 * A Firebase component factory that, depending on index, either runs a wrapped component's factory
 * inside a named trace section or builds a LibraryVersion from device and app information. With
 * index 0 the target is a version extractor whose type field selects the value: target SDK,
 * minimum SDK, device form factor, or installer package name. Any other index treats the target as
 * a Component, delegates creation to its factory and uses name as the trace label.
 */
package app.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.ContextExtractor;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class VersionInfoComponent implements ComponentFactory {
  public final int index;
  public final String name;
  public final Object target;

  public VersionInfoComponent(int index, Object obj, String name) {
    this.index = index;
    this.name = name;
    this.target = obj;
  }

  @Override
  public final Object create(ComponentContainer container) {


    switch (index) {
      default:


        Component component = (Component) target;
        try {
          // endSection runs in finally, so the section closes even when the factory throws, which
          // keeps begin and end calls paired on this thread.
          Trace.beginSection(name);
          return component.factory.create(container);
        } finally {
          Trace.endSection();
        }
      case 0:


        LibraryVersionComponent.VersionExtractor extractor = (LibraryVersionComponent.VersionExtractor) this.target;

        Context context = (Context) container.get(Context.class);
        int type = ((ContextExtractor) extractor).type;
        // The value starts empty, so a branch that finds nothing reports an empty version.
        String value = "";
        switch (type) {
          case 10:
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
              value = String.valueOf(applicationInfo.targetSdkVersion);
            }
            break;
          case 11:
            ApplicationInfo applicationInfo2 = context.getApplicationInfo();
            // minSdkVersion exists on ApplicationInfo only from API 24 (N), so older devices
            // report an empty value.
            if (applicationInfo2 != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              value = String.valueOf(applicationInfo2.minSdkVersion);
            }
            break;
          case 12:
            int sdk = Build.VERSION.SDK_INT;
            // Checks run in order and the first match wins: a device with the television feature
            // reports tv even if it also declares another type. Each later feature is queried only
            // on API levels where its guard passes.
            if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
              value = "tv";
            } else if (sdk >= Build.VERSION_CODES.KITKAT_WATCH && context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
              value = "watch";
            } else if (sdk >= Build.VERSION_CODES.M && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
              value = "auto";
            } else if (sdk >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
              value = "embedded";
            }
            break;
          // Any other type reports the installer package, passed through
          // FirebaseCommonRegistrar.safeValue. With no installer the value stays empty.
          default:
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installerPackageName != null) {
              value = FirebaseCommonRegistrar.safeValue(installerPackageName);
            }
        }
        // name becomes the library name; with index 0 it is the string given to the constructor.
        return new LibraryVersion(this.name, value);
    }
  }
}

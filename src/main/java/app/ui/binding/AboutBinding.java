/*
 * View binding for R.layout.about. inflate creates the layout, and bind resolves nine child views
 * by id under a ConstraintLayout root and keeps them in final fields. A binding is only built when
 * every child is found; otherwise bind throws an exception naming the id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;
import app.widget.TitleAboutView;

public final class AboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.iv_about_app_icon. The other fields map to the ids looked up in bind in the
   * same way, under shorter names.
   */
  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final TitleAboutView titleAbout;

  @NonNull
  public final AppCompatTextView appName;

  @NonNull
  public final AppCompatTextView appVersion;

  @NonNull
  public final AppCompatTextView icpRecord;

  @NonNull
  public final View privacyAgreement;

  @NonNull
  public final View privacyAgreementLine;

  @NonNull
  public final View userAgreement;

  @NonNull
  public final View userAgreementLine;

  /**
   * Parameters follow the order of the lookups in bind. Nothing is checked here, so direct callers
   * must pass non-null views themselves.
   */
  public AboutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivAboutAppIcon,
      @NonNull TitleAboutView titleAbout, @NonNull AppCompatTextView tvAboutAppName,
      @NonNull AppCompatTextView tvAboutAppVersion, @NonNull AppCompatTextView tvAboutIcpRecord,
      @NonNull View vAboutPrivacyAgreement, @NonNull View vAboutPrivacyAgreementLine,
      @NonNull View vAboutUserAgreement, @NonNull View vAboutUserAgreementLine) {
    this.rootView = rootView;
    this.appIcon = ivAboutAppIcon;
    this.titleAbout = titleAbout;
    this.appName = tvAboutAppName;
    this.appVersion = tvAboutAppVersion;
    this.icpRecord = tvAboutIcpRecord;
    this.privacyAgreement = vAboutPrivacyAgreement;
    this.privacyAgreementLine = vAboutPrivacyAgreementLine;
    this.userAgreement = vAboutUserAgreement;
    this.userAgreementLine = vAboutUserAgreementLine;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params even when the root is not attached. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Look up each child view; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed. For
    // example, if tv_about_app_version is absent, the first three lookups succeed, the fourth
    // breaks with id set to R.id.tv_about_app_version, and the message ends with that id's full
    // resource name.
    missingId: {
      id = R.id.iv_about_app_icon;
      // findChildViewById searches only the descendants of rootView, never rootView itself.
      AppCompatImageView ivAboutAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutAppIcon == null) {
        break missingId;
      }

      id = R.id.title_about;
      TitleAboutView titleAbout = ViewBindings.findChildViewById(rootView, id);
      if (titleAbout == null) {
        break missingId;
      }

      id = R.id.tv_about_app_name;
      AppCompatTextView tvAboutAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutAppName == null) {
        break missingId;
      }

      id = R.id.tv_about_app_version;
      AppCompatTextView tvAboutAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_about_icp_record;
      AppCompatTextView tvAboutIcpRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutIcpRecord == null) {
        break missingId;
      }

      id = R.id.v_about_privacy_agreement;
      View vAboutPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (vAboutPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.v_about_privacy_agreement_line;
      View vAboutPrivacyAgreementLine = ViewBindings.findChildViewById(rootView, id);
      if (vAboutPrivacyAgreementLine == null) {
        break missingId;
      }

      id = R.id.v_about_user_agreement;
      View vAboutUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (vAboutUserAgreement == null) {
        break missingId;
      }

      id = R.id.v_about_user_agreement_line;
      View vAboutUserAgreementLine = ViewBindings.findChildViewById(rootView, id);
      if (vAboutUserAgreementLine == null) {
        break missingId;
      }

      // The cast assumes the root of R.layout.about is a ConstraintLayout. Any other root type
      // throws ClassCastException.
      return new AboutBinding((ConstraintLayout) rootView, ivAboutAppIcon, titleAbout, tvAboutAppName,
          tvAboutAppVersion, tvAboutIcpRecord, vAboutPrivacyAgreement, vAboutPrivacyAgreementLine,
          vAboutUserAgreement, vAboutUserAgreementLine);
    }
    // getResourceName returns the package:type/entry form of the id, which is appended to the
    // decoded prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(app.util.Strings.StringDecoder.decode("",
	"")
        .concat(missingId));
  }
}

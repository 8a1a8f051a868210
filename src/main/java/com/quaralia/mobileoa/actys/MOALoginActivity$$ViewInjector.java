/*
 * Binds the login screen's views into fields of the target activity and wires two click handlers.
 * inject looks up each view by id with findRequiredView, which throws when the id is missing, and
 * casts it into its field. It wraps the clicks in DebouncingOnClickListener so the settings icon
 * calls go2platformSet and the login button calls login. reset clears only the four fields; the
 * listeners set by inject stay on their views.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

/**
 * View injector for {@link MOALoginActivity}: the avatar, both fields and the settings icon, and
 * the clicks on the login button and the settings icon.
 */
public class MOALoginActivity$$ViewInjector<T extends MOALoginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.headImageView = finder.castView(view, R.id.headImageView, "field 'headImageView'");
        view = finder.findRequiredView(source, R.id.etLoginId, "field 'etLoginId'");
        target.etLoginId = finder.castView(view, R.id.etLoginId, "field 'etLoginId'");
        view = finder.findRequiredView(source, R.id.etPsw, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.etPsw, "field 'etPassword'");
        // The settings icon needs both a field and a click handler, so one lookup serves both, and
        // the description names both for the error text.
        view = finder.findRequiredView(source, R.id.ivSetPlatform, "field 'ivSetPlatform' and method 'go2platformSet'");
        target.ivSetPlatform = finder.castView(view, R.id.ivSetPlatform, "field 'ivSetPlatform'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.go2platformSet();
            }
        });
        // The login button is looked up only to attach its listener; no field holds it, so reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btnLogin, "method 'login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.login();
            }
        });
    }

    @Override public void reset(T target) {
        target.headImageView = null;
        target.etLoginId = null;
        target.etPassword = null;
        target.ivSetPlatform = null;
    }
}

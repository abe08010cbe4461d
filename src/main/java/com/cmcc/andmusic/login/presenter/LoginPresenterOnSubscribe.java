/*
 * subscribe reads the context from presenter.view, runs matchesArchiveSignature once, emits one
 * value and then completes. The check parses the archive at getPackageCodePath for its signatures.
 * It then asks the package manager for the installed package's signatures by name and compares the
 * two arrays element by element.
 */
package com.cmcc.andmusic.login.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cmcc.andmusic.base.AppConstants;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Arrays;

/**
 * The start-up integrity check: emits AppConstants.SUCCESS when the signing certificates that the
 * package manager reports for the installed app are the same as those of the archive the app runs
 * from, and an empty string otherwise. Needs a non-null view.
 */
public final class LoginPresenterOnSubscribe implements ObservableOnSubscribe<String> {

    final LoginPresenter2 presenter;

    public LoginPresenterOnSubscribe(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        Context context = presenter.view.getContext();
        emitter.onNext(matchesArchiveSignature(context) ? AppConstants.SUCCESS : "");
        emitter.onComplete();
    }

    /**
     * True only when the archive has this app's package name and exactly the same signer array as
     * the installed package.
     */
    private static boolean matchesArchiveSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        String own = context.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(context.getPackageCodePath(), PackageManager.GET_SIGNATURES);
        // A missing archive, missing signatures, or an archive with another package name fails the
        // check before the installed package is read.
        if (archive == null || archive.signatures == null || !own.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(own, PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same length and an equal signature at each index, so the
            // same signers in a different order also fail.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

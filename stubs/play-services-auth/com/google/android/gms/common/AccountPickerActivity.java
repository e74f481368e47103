// Stand-in for Google sign-in (play-services-auth / -base / -basement), which cannot run here: a plain
// stand-in that lets the code run.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick one of the device's accounts of the allowed types (and, when a list is given,
 * among the allowed accounts). When the device has none, it offers the local account
 * {@value #LOCAL_ACCOUNT_NAME}. A single account is returned without asking unless the caller
 * asked to always prompt. Cancelling returns RESULT_CANCELED.
 */
public class AccountPickerActivity extends Activity {

    public static final String LOCAL_ACCOUNT_NAME = "local-user@localhost";
    private static final String LOCAL_ACCOUNT_TYPE = "local";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Account> accounts = findAccounts(getIntent());
        if (accounts.isEmpty()) accounts.add(new Account(LOCAL_ACCOUNT_NAME, LOCAL_ACCOUNT_TYPE));
        if (accounts.size() == 1 && !getIntent().getBooleanExtra("alwaysPromptForAccount", false)) {
            finishWith(accounts.get(0));
            return;
        }
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) names[i] = accounts.get(i).name;
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("descriptionTextOverride"))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(accounts.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
    }

    private List<Account> findAccounts(Intent intent) {
        String[] types = intent.getStringArrayExtra("allowableAccountTypes");
        ArrayList<Parcelable> allowed = intent.getParcelableArrayListExtra("allowableAccounts");
        List<Account> accounts = new ArrayList<>();
        for (Account account : AccountManager.get(this).getAccounts()) {
            if (types != null && !Arrays.asList(types).contains(account.type)) continue;
            if (allowed != null && !allowed.contains(account)) continue;
            accounts.add(account);
        }
        return accounts;
    }

    private void finishWith(Account account) {
        Intent result = new Intent();
        result.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        setResult(RESULT_OK, result);
        finish();
    }
}

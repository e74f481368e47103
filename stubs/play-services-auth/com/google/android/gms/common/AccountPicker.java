// Stand-in for Google sign-in (play-services-auth / -base / -basement), which cannot run here: a plain
// stand-in that lets the code run.
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The intent for AccountPickerActivity, which must be declared in the manifest. Its result holds
 * the picked account under AccountManager.KEY_ACCOUNT_NAME and KEY_ACCOUNT_TYPE.
 */
public final class AccountPicker {

    private AccountPicker() {
    }

    /** The account to preselect and the arguments that add a new account are not used. */
    public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
                                                String[] allowableAccountTypes, boolean alwaysPromptForAccount,
                                                String descriptionOverrideText, String addAccountAuthTokenType,
                                                String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        Intent intent = new Intent();
        intent.setClassName("com.kizitonwose.urlmanager", AccountPickerActivity.class.getName());
        intent.putExtra("allowableAccounts", allowableAccounts);
        intent.putExtra("allowableAccountTypes", allowableAccountTypes);
        intent.putExtra("alwaysPromptForAccount", alwaysPromptForAccount);
        intent.putExtra("descriptionTextOverride", descriptionOverrideText);
        return intent;
    }
}

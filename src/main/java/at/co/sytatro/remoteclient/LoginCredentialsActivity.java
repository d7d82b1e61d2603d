/*
 * Obtains credentials for connecting the bookmark named by the bookmark.id extra. Unless the force
 * extra is set, stored credentials with a nonempty password are used to connect at once; otherwise
 * a preference screen asks for username, password and domain, keeping the entries in a private
 * temp_screen preferences file, and may list stored bookmark and gateway credentials to pick from.
 * Connecting hands both credential sets to the session factory, then either starts SessionActivity
 * or returns the same extras as the activity result, and finishes in both cases.
 */
package at.co.sytatro.remoteclient;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.model.Credentials;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import java.util.List;

import javax.inject.Inject;

public class LoginCredentialsActivity extends SherlockPreferenceActivity {

    @Inject
    private BookmarkStore bookmarkStore;

    @Inject
    private GatewayStore gatewayStore;

    @Inject
    private SessionFactory sessionLauncher;

    @Inject
    private LogCommandHandler protocolLogger;

    protected Bookmark bookmark;

    protected Gateway gateway;

    boolean newCredentials;

    Credentials credentials;

    private boolean returnResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.register(this);

        ThemeHelper.applyTheme(this);

        this.bookmark = this.bookmarkStore.read(getIntent().getStringExtra("bookmark.id"));

        this.returnResult = getIntent().getBooleanExtra("asResult", false);
        boolean force = getIntent().getBooleanExtra("force", false);

        // A gateway found in the store by the bookmark's gateway id wins over the bookmark's own
        // gateway object; with neither, gateway stays null and gatewayCredentials below is null.
        if (this.gatewayStore.contains(this.bookmark.getGatewayId())) {
            this.gateway = this.gatewayStore
                    .read(this.bookmark.getGatewayId());
        } else if (this.bookmark.getGateway() != null) {
            this.gateway = this.bookmark.getGateway();
        }

        final String credentialsId = getIntent().getStringExtra("credentials.id");

        // A missing credentials.id extra is looked up as the empty id.
        this.credentials = this.bookmark.getCredentialStore().getCredentials(
                (credentialsId == null) ? "" : credentialsId);
        Credentials gatewayCredentials = (this.gateway != null) ? this.gateway.credentials.getCurrent() : null;
        // Example: with force false, a stored password of any length above zero connects directly,
        // while a null entry or an empty password shows the form.
        if (force || this.credentials == null || this.credentials.password.length() == 0) {
            this.protocolLogger.logCredentialsScreenShown();
            // True only when the lookup found no stored entry.
            this.newCredentials = (this.credentials == null);

            // The form's fields read and write this separate private preferences file under the
            // keys username, password and domain.
            getPreferenceManager().setSharedPreferencesName("temp_screen");
            getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);

            // Seeds the fields only on first creation, so after recreation the file keeps what the
            // user already typed.
            if (savedInstanceState == null) {
                getPreferenceManager().getSharedPreferences()
                        .edit()
                        .putString("username",
                                (this.credentials != null) ? this.credentials.username : this.bookmark
                                        .getAnonymousUsername())
                                .putString("password",
                                        (this.credentials != null) ? this.credentials.password : "")
                                        .putString("domain",
                                                (this.credentials != null) ? this.credentials.domain : this.bookmark
                                                        .getAnonymousDomain()).commit();
            }

            setPreferenceScreen(getPreferenceManager().createPreferenceScreen(this));

            buildNewCredentialsSection();

            RCApplication app = ((RCApplication) this.getApplication());
            // Stored credential choices are offered only when the primary feature is enabled.
            if (app.isPrimaryFeatureEnabled()) {
                buildStoredCredentialsSection();
            }
        } else {
            // Here gateway credentials come from the resolved gateway, while
            // connectWithCredentials reads them from the bookmark's gateway credential store.
            connect(this.credentials, gatewayCredentials);
        }
    }

    private void buildNewCredentialsSection() {
        final PreferenceCategory categoryPref = new PreferenceCategory(this);
        getPreferenceScreen().addPreference(categoryPref);
        categoryPref.setTitle(getString(StringResources.new_credentials));

        final Preference logonPref = new Preference(this);

        final EditTextPreference usernamePref = new EditTextPreference(this);
        usernamePref.setTitle(getString(StringResources.bmpref_credentials_username_label));
        usernamePref.setKey("username");
        usernamePref.setOnPreferenceChangeListener(new MissingSummaryChangeListener(this));
        configureEditor(usernamePref);
        categoryPref.addPreference(usernamePref);

        final EditTextPreference passwordPref = new EditTextPreference(this);
        passwordPref.setTitle(getString(StringResources.bmpref_credentials_password_label));
        passwordPref.setKey("password");
        passwordPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordPref.setSummary(getString(StringResources.summary_empty));
        passwordPref.setOnPreferenceChangeListener(new PasswordSummaryChangeListener(this));
        configureEditor(passwordPref);
        categoryPref.addPreference(passwordPref);

        final EditTextPreference domainPref = new EditTextPreference(this);
        domainPref.setTitle(getString(StringResources.bmpref_credentials_domain_label));
        domainPref.setKey("domain");
        domainPref.setOnPreferenceChangeListener(new EmptySummaryChangeListener(this));
        configureEditor(domainPref);
        categoryPref.addPreference(domainPref);

        // Added after the three fields, so the logon button sits below them.
        categoryPref.addPreference(logonPref);
        logonPref.setLayoutResource(Layouts.button_preference);
        logonPref.setTitle(StringResources.logon);
        logonPref.setKey("logon");
        logonPref.setOnPreferenceClickListener(new ConnectClickListener(this));

        // Adding a listener does not fire it, so each one is called by hand with the stored value
        // to set the initial summaries; the returned boolean is ignored.
        usernamePref.getOnPreferenceChangeListener()
                .onPreferenceChange(usernamePref,
                        getPreferenceManager().getSharedPreferences().getString("username", ""));
        passwordPref.getOnPreferenceChangeListener().onPreferenceChange(passwordPref,
                getPreferenceManager().getSharedPreferences().getString("password", ""));
        domainPref.getOnPreferenceChangeListener().onPreferenceChange(domainPref,
                getPreferenceManager().getSharedPreferences().getString("domain", ""));
    }

    private void configureEditor(final EditTextPreference pref) {
        // Shows a Done action on the keyboard, handled by DismissOnDoneListener for this
        // preference.
        pref.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        pref.getEditText().setOnEditorActionListener(new DismissOnDoneListener(this, pref));
    }

    private void buildStoredCredentialsSection() {
        final PreferenceCategory storedCategory = new PreferenceCategory(this);
        getPreferenceScreen().addPreference(storedCategory);
        storedCategory.setTitle(getString(StringResources.stored_credentials));

        final Preference loginClearPref = new Preference(this);
        storedCategory.addPreference(loginClearPref);
        loginClearPref.setTitle(getString(StringResources.login_without_credentials));
        loginClearPref.setOnPreferenceClickListener(new ClearCredentialsClickListener(this));

        // Bookmark credentials are listed by plain username, and gateway credentials follow them
        // with a TSG: prefix.
        List credentialList = this.bookmark.getCredentialStore().getAllCredentials();
        addCredentialPreferences(storedCategory, credentialList, "");

        if (this.gateway != null) {
            credentialList = this.gateway.credentials.getItems();
            addCredentialPreferences(storedCategory, credentialList, "TSG: ");
        }
    }

    private void addCredentialPreferences(final PreferenceCategory category, final List credentialList,
                                          final String prefix) {
        // Each list element is cast to Credentials; any other element type throws
        // ClassCastException.
        for (Credentials credentials : (List<Credentials>) credentialList) {
            final Preference credentialPref = new Preference(this);
            category.addPreference(credentialPref);
            credentialPref.setTitle(prefix + credentials.username);
            credentialPref.setOnPreferenceClickListener(new FillCredentialsClickListener(this, credentials));
        }
    }

    void connectWithCredentials(final String username, final String password, final String domain) {
        final Credentials gatewayCredentials = this.bookmark.getGatewayCredentialStore()
                .getCurrent();

        // The new credentials get an empty id.
        final Credentials credentials = new Credentials("", username, password, domain);

        connect(credentials, gatewayCredentials);
    }

    protected void connect(final Credentials credentials, final Credentials gatewayCredentials) {
        // Each set falls back to the other when null: credentials null and gateway credentials G
        // pass (G, G), and both null pass (null, null).
        this.sessionLauncher.connect(this, this.bookmark)
                .setCredentials((credentials != null) ? credentials : gatewayCredentials,
                (gatewayCredentials != null) ? gatewayCredentials : credentials);

        Intent sessionIntent;

        // With the asResult extra the intent only carries extras back to the caller; otherwise it
        // targets SessionActivity.
        if (this.returnResult) {
            sessionIntent = new Intent();
        } else {
            sessionIntent = new Intent(this, SessionActivity.class);
        }
        
        sessionIntent.putExtra("bookmark.id", this.bookmark.getId());
        // showErrors is passed on, defaulting to false.
        sessionIntent.putExtra("showErrors", getIntent().getExtras().getBoolean("showErrors", false));
        sessionIntent.putExtra("doConnect", true);


        if (this.returnResult) {
            setResult(RESULT_OK, sessionIntent);
        } else {
            startActivity(sessionIntent);
        }

        // Finishes in both branches, so this screen does not stay on the back stack after
        // connecting.
        finish();
    }
}

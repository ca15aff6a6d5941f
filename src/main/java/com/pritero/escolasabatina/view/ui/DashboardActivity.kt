/*
 * Shows one screen at a time inside a single fragment container, loads a banner ad, turns on
 * Firebase messaging and keeps an API token current. onCreate copies the support FragmentManager,
 * the toolbar title view, the progress bar and the application context into companion fields. The
 * companion functions openView and refreshToken depend on those fields, so they only work after an
 * activity instance has been created. Each screen change replaces the container's content, pushes
 * the change onto the back stack and records the screen's name in `fragment`. refreshToken reuses
 * the first stored user's token until it expires; otherwise it logs in again, saves a token valid
 * for one day and always ends by calling onToken.
 */
package com.pritero.escolasabatina.view.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.pritero.escolasabatina.R
import com.pritero.escolasabatina.data.helper.DataBaseHelper
import com.pritero.escolasabatina.data.model.AuthenticateModel
import com.pritero.escolasabatina.data.model.Usuario
import com.pritero.escolasabatina.data.repository.login.LoginRepository
import com.pritero.escolasabatina.infra.Constants
import com.pritero.escolasabatina.service.core.APIUtils
import com.pritero.escolasabatina.view.ui.fragment.LicaoDiaFragment
import com.pritero.escolasabatina.view.ui.fragment.LicaoFragment
import com.pritero.escolasabatina.view.ui.fragment.MenuFragment
import com.pritero.escolasabatina.view.ui.fragment.TrimestreFragment
import com.pritero.escolasabatina.view.ui.fragment.VideoFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar
import java.util.Date

class DashboardActivity : AppCompatActivity() {
    private var toolbar: Toolbar? = null
    private var actionBarMenuState = 0
    private var direction = false
    private var drawerLayout: DrawerLayout? = null
    /**
     * Assigned in onCreate before the listener that refers to it is attached.
     */
    lateinit var mAdView: AdView
    private var mContext: Context? = null
    private var materialButtonState = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        toolbar = findViewById(R.id.toolbar_container)
        // Held in the companion so that code outside the activity can change the title.
        titleToobar = toolbar!!.findViewById(R.id.toolbar_title)
        titleToobar!!.text = "Escola Sabatina"

        setSupportActionBar(toolbar)

        // The lateinit companion context is the application context that refreshToken needs to
        // open the database. Calling refreshToken before any onCreate throws
        // UninitializedPropertyAccessException.
        context = applicationContext
        mContext = this
        progressBar = findViewById(R.id.progressBar)

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
                .build()
        mAdView.loadAd(adRequest)
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
            }

            // On a load failure the ad is switched to the standard banner size and requested
            // again.
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e("ADS BANNER ES", "errorCode: $errorCode")
                mAdView.adSize = AdSize.BANNER
                mAdView.loadAd(AdRequest.Builder().build())
                super.onAdFailedToLoad(errorCode)
            }
        }

        // Fetches the instance ID token asynchronously; the token is only logged and not stored
        // here.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("FIREBASE", "getInstanceId failed", task.exception)
                        return@addOnCompleteListener
                    }
                    // Get new Instance ID token
                    val token = task.result?.token
                    Log.d("FIREBASE_TOKEN", token)
                }
        FirebaseMessaging.getInstance().isAutoInitEnabled = true

        // openView dereferences this field with `!!`, so it throws if it runs before onCreate has
        // set it.
        DashboardActivity.fragmentManager = supportFragmentManager
        init()
    }

    fun init() {
        menu_fragment = MenuFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, menu_fragment!!)
        // Adding even the first menu screen to the back stack means Back first pops the menu
        // before it leaves the activity.
        transaction.addToBackStack(null)
        transaction.commit()
        // Keeps a string name of the visible screen, in the same form openView writes.
        fragment = "MenuFragment"
    }

    companion object {
        private const val TAG = "GoogleActivity"
        private const val RC_SIGN_IN = 9001
        private lateinit var context: Context
        @SuppressLint("StaticFieldLeak")
        var menu_fragment: MenuFragment? = null
        var fragmentManager: FragmentManager? = null
        @SuppressLint("StaticFieldLeak")
        var titleToobar: TextView? = null
        var progressBar: ProgressBar? = null
        var intersticial_licao = false
        var fragment = ""
        /**
         * Maps a screen name to a new fragment instance. An unknown name matches no branch, so
         * nothing happens and `fragment` keeps its old value.
         */
        fun openView(fragment: String) {
            when (fragment) {
                "VideoFragment" -> {
                    val mVideoFragment = VideoFragment()
                    val transaction = fragmentManager!!.beginTransaction()
                    transaction.replace(R.id.fragment_container, mVideoFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                    this.fragment = "VideoFragment"
                }
                "TrimestreFragment" -> {
                    val mTrimestreFragment = TrimestreFragment()
                    val transaction = fragmentManager!!.beginTransaction()
                    transaction.replace(R.id.fragment_container, mTrimestreFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                    this.fragment = "TrimestreFragment"
                }
                "LicaoFragment" -> {
                    val mLicaoFragment = LicaoFragment()
                    val transaction = fragmentManager!!.beginTransaction()
                    transaction.replace(R.id.fragment_container, mLicaoFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                    this.fragment = "LicaoFragment"
                }
                "LicaoDiaFragment" -> {
                    val mLicaoDiaFragment = LicaoDiaFragment()
                    val transaction = fragmentManager!!.beginTransaction()
                    transaction.replace(R.id.fragment_container, mLicaoDiaFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                    this.fragment = "LicaoDiaFragment"
                }
            }
        }

        fun refreshToken(onToken: () -> Unit = {}) {
            val dataBaseHelper = DataBaseHelper(context)
            val connectionSource = dataBaseHelper.connectionSource
            val usuarioRepository = LoginRepository(connectionSource)
            val usuarioQuery = usuarioRepository.queryBuilder()
            val usuario = usuarioQuery.query()
            val dtAtual = Date()
            // Reuse the stored token while it has not expired yet
            if (usuario != null && usuario.size > 0) {
                // Only the first row is read. The `!!` throws if that row has no expiry date.
                val expire = usuario.get(0).getDataExpiracao()!!
                val compareTo = expire.compareTo(dtAtual)
                // Reuse needs the expiry to be strictly after now, so an expiry equal to the
                // current instant leads to a new login.
                if ( compareTo > 0) {
                    Constants.instance.token = usuario.get(0).getToken()
                    dataBaseHelper.close()
                    onToken()
                    return
                }
            }
            // With no valid stored token, the code logs in with fixed credentials.
            val mAuth = AuthenticateModel()
            mAuth.setUsername("Anonymous")
            mAuth.setPassword("PASSWORD_PLACEHOLDER")

            // The login runs asynchronously, so refreshToken returns before the token is set and
            // callers wait for onToken, which runs once the login has answered.
            var call = APIUtils.getAuthService().auth(mAuth)
            call!!.enqueue(object : Callback<Usuario> {
                override fun onResponse(call: Call<Usuario>, response: Response<Usuario>) {
                    if (response.isSuccessful) {
                        val user = response.body()
                        if (user != null) {
                            val expireCalendar = Calendar.getInstance()
                            expireCalendar.time = dtAtual
                            // The expiry is one calendar day after dtAtual, which is taken before
                            // the request. A call started at 10:00 Monday gives a token that
                            // expires at 10:00 Tuesday, whatever the response time.
                            expireCalendar.add(Calendar.DATE, 1)
                            user.setDataExpiracao(expireCalendar.time)
                            user.setToken(user.token)
                            // The user row is written so that the next refreshToken call can reuse
                            // its token without a network round trip.
                            usuarioRepository.createOrUpdate(user)
                            Constants.instance.token = user.getToken()
                        }

                    }
                    // An unsuccessful response or an empty body still closes the database and
                    // calls onToken, but Constants keeps its previous token. Callers cannot tell
                    // from the callback alone whether a new token was set.
                    dataBaseHelper.close()
                    onToken()
                }

                // A network failure also closes the database and calls onToken, so onToken runs
                // exactly once on every path through refreshToken.
                override fun onFailure(call: Call<Usuario>, t: Throwable) {
                    Log.e("ERROR GGGGGGGG: ", t.message)
                    dataBaseHelper.close()
                    onToken()
                }
            })
        }
    }
}

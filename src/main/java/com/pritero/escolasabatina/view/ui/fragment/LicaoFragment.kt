/*
 * Shows the lessons of one trimestre in a list and opens LicaoDiaFragment for the lesson the user
 * taps. The lessons come from the lesson service, or from a list kept in the companion object.
 * TrimestreFragment sets the companion trimestre before it opens this screen. onCreateView
 * compares that trimestre with the cached list, and the network callback fills the cache before it
 * calls changeRecyclerview. A tap stores the trimestre and the lesson in LicaoDiaFragment's shared
 * fields, then either shows an interstitial ad, whose close callback opens LicaoDiaFragment, or
 * opens that screen directly. The ad is built only while DashboardActivity.intersticial_licao is
 * false, and showing an ad sets that flag.
 */
package com.pritero.escolasabatina.view.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritero.escolasabatina.R
import com.pritero.escolasabatina.adapter.LicaoRecyclerViewAdapter
import com.pritero.escolasabatina.data.model.Licao
import com.pritero.escolasabatina.data.model.Trimestre
import com.pritero.escolasabatina.infra.Constants
import com.pritero.escolasabatina.service.core.APIUtils
import com.pritero.escolasabatina.view.ui.DashboardActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A fragment representing a list of Items.
 *
 */
class LicaoFragment : Fragment(), OnListFragmentInteractionLicao {

    /**
     * Stays null when the ad flag was already set, so the tap handler then navigates without an
     * ad.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Never changed in this class, so the list always uses a LinearLayoutManager.
     */
    private var columnCount = 1
    /**
     * Points at this fragment, so taps in the adapter come back to onListFragmentInteraction.
     */
    private var listener: OnListFragmentInteractionLicao? = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Records the current screen by name in the activity's shared state.
        DashboardActivity.fragment = "LicaoFragment"
    }



    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_trimestre, container, false)

        if(!DashboardActivity.intersticial_licao) {
            // Create the interstitial ad and set callback
            interstitialAd = InterstitialAd(activity)
            interstitialAd!!.adUnitId = getString(R.string.interstitial_ad_unit_id)
            interstitialAd!!.adListener = object : AdListener() {
                // A failed load requests a new ad right away, so loading is retried for as long as
                // failures continue.
                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.e("ADS Intersticial", "errorCode: $errorCode")
                    super.onAdFailedToLoad(errorCode)

                    // Load Interstitial Ad
                    val adRequest = AdRequest.Builder().build()
                    interstitialAd?.loadAd(adRequest)
                }

                // When a tap showed the ad, navigation happens here after the user closes it,
                // because the tap handler does not open the view in that case.
                override fun onAdClosed() {
                    DashboardActivity.openView("LicaoDiaFragment")
                }

                override fun onAdLoaded() {
                }
            }


            // Load Interstitial Ad
            val adRequest = AdRequest.Builder().build()
            interstitialAd?.loadAd(adRequest)
        }

        // Set the adapter
        if(listLicao == null || listLicao!!.firstOrNull()?.guidCategory != trimestre?.guid ){
            // Reached when no lessons are cached, the cached list is empty, or the cached lessons
            // belong to another trimestre, judged by the first item's guidCategory.
            DashboardActivity.progressBar!!.visibility = View.VISIBLE
            // The request waits for the token, which it reads into the Bearer header.
            DashboardActivity.refreshToken {
                val call: Call<List<Licao>>? = APIUtils.getLicaoService().listar("Bearer ${Constants.getInstance().token}", trimestre!!.guid)

                call!!.enqueue(object :  Callback<List<Licao>> {
                    override fun onResponse(call: Call<List<Licao>>, response: Response<List<Licao>>) {
                        if(response.isSuccessful){

                            val itens: List<Licao>? = response.body()

                            if (itens != null) {
                                // Kept in the companion object, so a later view for the same
                                // trimestre skips the request.
                                listLicao = itens
                                changeRecyclerview(listLicao!!, view)
                            }

                        }else{
                            // Shown for any status outside 200 to 299; the list stays empty and
                            // the cache is not changed.
                            Toast.makeText(context, "falha no registo", Toast.LENGTH_LONG).show()
                        }
                        // Hidden after both a success and an error status; a success with a null
                        // body hides the bar but shows no items.
                        DashboardActivity.progressBar!!.visibility = View.GONE
                    }

                    override fun onFailure(call: Call<List<Licao>>, t: Throwable) {
                        DashboardActivity.progressBar!!.visibility = View.GONE
                        Log.e("ERROR GGGGGGGG: ", t.message)

                    }
                })
            }
        }else{
            changeRecyclerview(listLicao!!, view)
        }
        return view
    }

    /**
     * The root of the inflated layout must be a RecyclerView, or the cast throws a
     * ClassCastException.
     */
    fun changeRecyclerview(itens: List<Licao>, view: View){
        // Set the adapter
        with(view as RecyclerView) {
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            adapter = LicaoRecyclerViewAdapter(orderByDesc(itens), listener)
        }
    }

    fun orderByDesc(itens: List<Licao>): List<Licao>{
        // Sorts the given list in place, then reverses it
        val novoItens = itens as MutableList<Licao>
        // Bubble sort by numero in ascending order, where each pass moves the largest remaining
        // numero to the end, so the inner range shrinks by i. Example: numero 3, 1, 2 becomes 1,
        // 2, 3, and the reverse gives 3, 2, 1, highest first.
        for (i in itens.indices) {
            for (j in 1 until itens.size - i) {
                if (novoItens[j - 1] != null && itens[j] != null && novoItens[j - 1].numero > itens[j].numero) {
                    val temp = itens[j - 1]
                    novoItens[j - 1] = novoItens[j]
                    novoItens[j] = temp
                }

            }
        }
        novoItens.reverse()
        return novoItens.toList()
    }

    override fun onListFragmentInteraction(item: Licao?) {
        // The progress bar is shown here but not hidden anywhere in this method.
        DashboardActivity.progressBar!!.visibility = View.VISIBLE
        // Both shared fields are set before either branch, so LicaoDiaFragment finds them whether
        // it opens now or after the ad is closed.
        LicaoDiaFragment.trimestre = trimestre!!
        LicaoDiaFragment.licao = item!!

        if(interstitialAd?.isLoaded == true){
            interstitialAd?.show()
            // While this flag stays true, later LicaoFragment views build no ad, and taps open the
            // lesson directly.
            DashboardActivity.intersticial_licao = true
        }else{
            DashboardActivity.openView("LicaoDiaFragment")
        }
    }

    companion object {
        /**
         * Shared by all instances; onCreateView reuses it only when the guidCategory of its first
         * item matches the guid of trimestre.
         */
        var listLicao: List<Licao>? = null
        var trimestre: Trimestre? = null
    }
}

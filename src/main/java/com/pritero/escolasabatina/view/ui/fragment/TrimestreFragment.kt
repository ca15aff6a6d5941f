/*
 * Lists the trimestres newest first and opens LicaoFragment for the one the user taps. The list is
 * fetched from the trimestre service after DashboardActivity refreshes the token. It is kept in an
 * instance field, so each new fragment instance fetches again, while a recreated view of the same
 * instance reuses it. A tap writes the trimestre into LicaoFragment's companion field before
 * opening that screen by name, so the lesson list knows which trimestre to load. The column count
 * arrives through the arguments bundle that newInstance builds.
 */
package com.pritero.escolasabatina.view.ui.fragment

import android.content.Context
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
import com.pritero.escolasabatina.adapter.TrimestreRecyclerViewAdapter
import com.pritero.escolasabatina.data.model.Trimestre
import com.pritero.escolasabatina.infra.Constants
import com.pritero.escolasabatina.service.core.APIUtils
import com.pritero.escolasabatina.view.ui.DashboardActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A fragment representing a list of Items.
 */
class TrimestreFragment : Fragment(), OnListFragmentInteractionListener {

    private var columnCount = 1
    /**
     * Starts as this fragment; onAttach replaces it with the host when the host implements the
     * interface, and taps then go to the host instead of to onListFragmentInteraction here.
     */
    private var listener: OnListFragmentInteractionListener? = this
    private var listTrimestre: List<Trimestre>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        arguments?.let {
            // getInt returns 0 when the key is absent, and the layout choice treats 0 the same as
            // 1.
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }

        DashboardActivity.fragment = "TrimestreFragment"
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_trimestre, container, false)

        // Set the adapter
        if(listTrimestre == null){
            DashboardActivity.progressBar!!.visibility = View.VISIBLE
            DashboardActivity.refreshToken {
                // The token is read inside the callback, after refreshToken has run, and is sent
                // as a Bearer header.
                val call: Call<List<Trimestre>>? = APIUtils.getTrimestreService().listar("Bearer ${Constants.getInstance().token}")

                call!!.enqueue(object :  Callback<List<Trimestre>> {
                    override fun onResponse(call: Call<List<Trimestre>>, response: Response<List<Trimestre>>) {
                        if(response.isSuccessful){

                            val itens: List<Trimestre>? = response.body()

                            if (itens != null) {
                                // A success with a body caches the list and fills the view; a null
                                // body only hides the progress bar.
                                listTrimestre = itens
                                changeRecyclerview(listTrimestre!!, view)
                            }

                        }else{
                            // Any status outside 200 to 299 only shows a toast; listTrimestre
                            // stays null, so the next view of this instance requests again.
                            Toast.makeText(context, "falha no registo", Toast.LENGTH_LONG).show()
                        }
                        DashboardActivity.progressBar!!.visibility = View.GONE
                    }

                    override fun onFailure(call: Call<List<Trimestre>>, t: Throwable) {
                        // Network or parsing failures hide the bar and log the message;
                        // listTrimestre stays null.
                        DashboardActivity.progressBar!!.visibility = View.GONE
                        Log.e("ERROR: ", t.message)
                    }
                })
            }
        }else{
            changeRecyclerview(listTrimestre!!, view)
        }
        return view
    }

    fun changeRecyclerview(itens: List<Trimestre>, view: View){
        // Set the adapter
        with(view as RecyclerView) {
            layoutManager = when {
                // One column or fewer gives a vertical list; more gives a grid with that many
                // columns.
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            adapter = TrimestreRecyclerViewAdapter(orderByDesc(itens), listener)
        }
    }

    /**
     * Bubble-sorts ascending by ano, then numero, then reverses, so the latest trimestre comes
     * first. The cast reorders the caller's list itself.
     */
    fun orderByDesc(itens: List<Trimestre>): List<Trimestre>{
        // Sorts the given list in place, then reverses it
        val novoItens = itens as MutableList<Trimestre>
        // Example with (ano, numero) pairs (2,2), (1,4), (2,1): the first pass swaps on the larger
        // ano, then on the larger numero within ano 2, giving (1,4), (2,1), (2,2). The reverse
        // then yields (2,2), (2,1), (1,4).
        for (i in itens.indices) {
            for (j in 1 until itens.size - i) {
                // This check skips pairs whose ano is already in ascending order, so numero is
                // compared only when the two ano values are equal.
                if (novoItens[j - 1] != null && itens[j] != null && novoItens[j - 1].ano >= itens[j].ano) {
                    if (novoItens[j - 1].ano > itens[j].ano || novoItens[j - 1].numero > itens[j].numero) {
                        val temp = itens[j - 1]
                        novoItens[j - 1] = novoItens[j]
                        novoItens[j] = temp
                    }
                }
            }
        }
        novoItens.reverse()
        return novoItens.toList()
    }

    override fun onListFragmentInteraction(item: Trimestre?) {
        // Set before openView so that the new LicaoFragment compares its cache against this
        // trimestre.
        LicaoFragment.trimestre = item!!
        DashboardActivity.openView("LicaoFragment")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnListFragmentInteractionListener) {
            listener = context
        }
    }

    companion object {
        const val ARG_COLUMN_COUNT = "column-count"

        @JvmStatic
        fun newInstance(columnCount: Int) =
                TrimestreFragment().apply {
                    arguments = Bundle().apply {
                        // Read back in onCreate under the same key.
                        putInt(ARG_COLUMN_COUNT, columnCount)
                    }
                }
    }
}

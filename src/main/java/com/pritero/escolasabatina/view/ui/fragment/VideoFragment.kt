/*
 * Loads the video list into this fragment's RecyclerView. It shows the dashboard's progress bar,
 * then sends the request from inside the block given to DashboardActivity.refreshToken, using the
 * stored bearer token. A successful response with a body installs a VideoRecyclerViewAdapter that
 * reports taps back to this fragment. Every outcome hides the progress bar again: an unsuccessful
 * status also shows a toast, while a network failure is only logged.
 */
package com.pritero.escolasabatina.view.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritero.escolasabatina.R
import com.pritero.escolasabatina.adapter.VideoRecyclerViewAdapter
import com.pritero.escolasabatina.data.model.Video
import com.pritero.escolasabatina.infra.Constants
import com.pritero.escolasabatina.service.core.APIUtils
import com.pritero.escolasabatina.view.ui.DashboardActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The video list; a tapped video opens its url.
 */
class VideoFragment : Fragment(), OnListVideoFragmentInteractionListener {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Reuses the trimestre layout, whose root the callback later casts to RecyclerView. A root
        // of any other type would throw there.
        val view = inflater.inflate(R.layout.fragment_trimestre, container, false)

        DashboardActivity.progressBar!!.visibility = View.VISIBLE
        DashboardActivity.refreshToken {
            // The header is built when the block runs, so it carries whatever token Constants
            // holds at that moment.
            val call: Call<List<Video>>? = APIUtils.getVideoService().listar("Bearer ${Constants.getInstance().token}")

            call!!.enqueue(object : Callback<List<Video>> {
                override fun onResponse(call: Call<List<Video>>, response: Response<List<Video>>) {
                    if (response.isSuccessful) {
                        val itens: List<Video>? = response.body()

                        // A successful answer with a null body leaves the list empty and shows no
                        // toast; the bar is still hidden below.
                        if (itens != null) {
                            with(view as RecyclerView) {
                                layoutManager = LinearLayoutManager(context)
                                // this@VideoFragment is needed because a plain this inside with()
                                // refers to the RecyclerView.
                                adapter = VideoRecyclerViewAdapter(itens, this@VideoFragment)
                            }
                        }
                    } else {
                        Toast.makeText(context, "falha no registo", Toast.LENGTH_LONG).show()
                    }
                    DashboardActivity.progressBar!!.visibility = View.GONE
                }

                // A connection failure shows no toast; it only logs and clears the bar.
                override fun onFailure(call: Call<List<Video>>, t: Throwable) {
                    DashboardActivity.progressBar!!.visibility = View.GONE
                    Log.e("ERROR: ", t.message)
                }
            })
        }
        return view
    }

    override fun onListFragmentInteraction(item: Video?) {
        // The url string goes to whichever activity handles ACTION_VIEW for it, and Uri.parse does
        // not validate it. A null item throws on !!.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item!!.url)))
    }
}

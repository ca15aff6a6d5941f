/*
 * Lesson reader screen. It writes the lesson's number, title and text into its layout, sets the
 * dashboard toolbar to the trimestre's title and hides the dashboard's shared progress bar. It
 * makes no request of its own.
 */
package com.pritero.escolasabatina.view.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pritero.escolasabatina.R
import com.pritero.escolasabatina.data.model.Licao
import com.pritero.escolasabatina.data.model.Trimestre
import com.pritero.escolasabatina.view.ui.DashboardActivity

/**
 * Shows the lesson that LicaoFragment set in the companion, under its trimestre's title.
 */
class LicaoDiaFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_licao_dia, container, false)

        // Both companion fields must be set before the view is created, because a null one throws
        // on !!. The view is filled from them once, so changing them afterwards does not redraw
        // it.
        view.findViewById<TextView>(R.id.numero).text = "Lição ${licao!!.numero}"
        view.findViewById<TextView>(R.id.titulo).text = licao!!.titulo
        view.findViewById<TextView>(R.id.texto).text = licao!!.texto

        DashboardActivity.titleToobar!!.text = trimestre!!.titulo
        DashboardActivity.progressBar!!.visibility = View.GONE
        return view
    }

    /**
     * These fields are static, so the values outlive any fragment instance and are shared by every
     * instance of this fragment.
     */
    companion object {
        var trimestre: Trimestre? = null
        var licao: Licao? = null
    }
}

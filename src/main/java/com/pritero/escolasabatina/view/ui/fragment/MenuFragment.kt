/*
 * Shows the main menu as cards. Two cards open in-app screens by name through
 * DashboardActivity.openView, and two start other apps. Those two launch the installed app by
 * package name when the package manager returns a launch intent; otherwise they open that app's
 * store page as a web address. Detaching the fragment finishes the host activity.
 */
package com.pritero.escolasabatina.view.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.pritero.escolasabatina.R
import com.pritero.escolasabatina.view.ui.DashboardActivity

class MenuFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        DashboardActivity.fragment = "MenuFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)

        // The card with the id fragment_comentarios leads to the trimestre list.
        val card_view_licoes = view.findViewById<CardView>(R.id.fragment_comentarios)
        card_view_licoes.setOnClickListener {
            DashboardActivity.openView("TrimestreFragment")
        }
        val card_view_videos = view.findViewById<CardView>(R.id.fragment_videos)
        card_view_videos.setOnClickListener {
            DashboardActivity.openView("VideoFragment")
        }
        val card_view_app_meditacao = view.findViewById<CardView>(R.id.app_meditacao)
        card_view_app_meditacao.setOnClickListener {
            // Intent de redireciaonamento
            val uri = "com.pritero.meditacaomatinal"

            // Null when the package is not installed or has no launcher activity, and also when
            // the fragment has no activity.
            val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(uri)

            if(launchIntent != null){
                activity?.startActivity(launchIntent) //null pointer check in case package name was not found
            }else{

                // ACTION_VIEW lets the system choose a store app or a browser to show the page.
                activity?.startActivity(
                        Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$uri&hl=pt-BR")
                        )
                )
            }
        }
        val card_view_app_mensageiro = view.findViewById<CardView>(R.id.app_semoes)
        card_view_app_mensageiro.setOnClickListener {
            // Intent de redireciaonamento
            val uri = "com.pritero.mensageiro"

            val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(uri)

            if(launchIntent != null){
                activity?.startActivity(launchIntent) //null pointer check in case package name was not found
            }else{

                activity?.startActivity(
                        Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$uri&hl=pt-BR")
                        )
                )
            }
        }

        return view
    }

    /**
     * Finishing the activity here means that leaving the menu closes the whole activity.
     */
    override fun onDetach() {
        requireActivity().finish()
        super.onDetach()
    }
}

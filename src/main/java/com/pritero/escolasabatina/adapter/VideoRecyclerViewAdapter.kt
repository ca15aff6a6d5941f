/*
 * Adapter for the video list. Rows show only the title, and a tap passes the video to the listener
 * if one was given.
 */
package com.pritero.escolasabatina.adapter

import com.pritero.escolasabatina.data.model.Video
import com.pritero.escolasabatina.view.ui.fragment.OnListVideoFragmentInteractionListener

class VideoRecyclerViewAdapter(
        values: List<Video>,
        private val mListener: OnListVideoFragmentInteractionListener?
) : ItemRecyclerViewAdapter<Video>(values) {

    /**
     * Video exposes no number, so the number view shows no text.
     */
    override fun numero(item: Video) = ""

    override fun titulo(item: Video): String = item.titulo

    override fun onClick(item: Video) {
        mListener?.onListFragmentInteraction(item)
    }
}

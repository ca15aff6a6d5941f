/*
 * Callback through which a video list reports the tapped Video.
 */
package com.pritero.escolasabatina.view.ui.fragment

import com.pritero.escolasabatina.data.model.Video

interface OnListVideoFragmentInteractionListener {
    fun onListFragmentInteraction(item: Video?)
}

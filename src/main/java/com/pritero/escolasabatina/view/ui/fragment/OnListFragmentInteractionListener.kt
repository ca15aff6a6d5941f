/*
 * Callback through which a trimestre list reports the tapped Trimestre.
 */
package com.pritero.escolasabatina.view.ui.fragment

import com.pritero.escolasabatina.data.model.Trimestre

interface OnListFragmentInteractionListener {
    fun onListFragmentInteraction(item: Trimestre?)
}

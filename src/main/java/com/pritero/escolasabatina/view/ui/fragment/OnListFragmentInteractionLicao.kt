/*
 * Callback through which a lesson list reports the tapped Licao.
 */
package com.pritero.escolasabatina.view.ui.fragment

import com.pritero.escolasabatina.data.model.Licao

interface OnListFragmentInteractionLicao {
    fun onListFragmentInteraction(item: Licao?)
}

/*
 * Adapter for the lesson list. The row number is the lesson's numero as text and the title is its
 * titulo. A tap goes to the optional listener, and with a null listener taps do nothing.
 */
package com.pritero.escolasabatina.adapter

import com.pritero.escolasabatina.data.model.Licao
import com.pritero.escolasabatina.view.ui.fragment.OnListFragmentInteractionLicao

class LicaoRecyclerViewAdapter(
        values: List<Licao>,
        private val mListener: OnListFragmentInteractionLicao?
) : ItemRecyclerViewAdapter<Licao>(values) {

    override fun numero(item: Licao) = item.numero.toString()

    override fun titulo(item: Licao): String = item.titulo

    override fun onClick(item: Licao) {
        mListener?.onListFragmentInteraction(item)
    }
}

/*
 * Adapter for the trimestre list. Taps go to an optional listener, and a null listener ignores
 * them.
 */
package com.pritero.escolasabatina.adapter

import com.pritero.escolasabatina.data.model.Trimestre
import com.pritero.escolasabatina.view.ui.fragment.OnListFragmentInteractionListener

class TrimestreRecyclerViewAdapter(
        values: List<Trimestre>,
        private val mListener: OnListFragmentInteractionListener?
) : ItemRecyclerViewAdapter<Trimestre>(values) {

    /**
     * Joins number and year; for example, numero 1 and ano 2021 give "1º/2021".
     */
    override fun numero(item: Trimestre) = "${item.numero}º/${item.ano}"

    override fun titulo(item: Trimestre): String = item.titulo

    override fun onClick(item: Trimestre) {
        mListener?.onListFragmentInteraction(item)
    }
}

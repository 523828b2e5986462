/*
 * Wraps one ringback tone in a list and keeps an item listener alongside it in a final field.
 */
package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.ArrayList;

import ui.HorizontalMusicFragment;

public class SingleRingBackToneList extends ArrayList<RingBackToneDTO> {

	public final HorizontalMusicFragment.ItemListener listener;
	public final RingBackToneDTO ringBackToneDTO;
	public SingleRingBackToneList (HorizontalMusicFragment.ItemListener listener, RingBackToneDTO ringBackToneDTO) {

		super();

		this.listener = listener;
		this.ringBackToneDTO = ringBackToneDTO;

		// Runs even when the DTO is null, since ArrayList accepts null, so the list always starts
		// with exactly one element. The field keeps that element even if the list is changed
		// later.
		this.add(ringBackToneDTO);
	}
}

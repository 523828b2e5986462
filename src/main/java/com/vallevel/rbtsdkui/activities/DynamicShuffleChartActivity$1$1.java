/*
 * Builds an ArrayList that keeps the given playlist callback and playlist result in final fields
 * and, at construction, copies the result's assets into itself, so its contents are set from that
 * moment.
 */
package com.vallevel.rbtsdkui.activities;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;

import shuffle.UserPlaylistCallback;

import java.util.ArrayList;

public class DynamicShuffleChartActivity$1$1 extends ArrayList<Object> {
   public final UserPlaylistCallback this$1;
   public final ListOfUserDefinedPlaylistDTO val$result;

   public DynamicShuffleChartActivity$1$1(UserPlaylistCallback outer, ListOfUserDefinedPlaylistDTO dto) {
      this.this$1 = outer;
      this.val$result = dto;
      this.addAll(this.val$result.getAssets());
   }
}

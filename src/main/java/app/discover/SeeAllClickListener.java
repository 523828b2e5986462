/*
 * Opens NameTuneSeeAllActivity for one search response, passing that response and the query it was
 * requested with.
 */
package app.discover;

import android.content.Intent;
import android.view.View;

import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;

public class SeeAllClickListener implements View.OnClickListener {
    public final NameTuneCard.ResponseListener owner;
    public final ChartItemDTO dto;

    public SeeAllClickListener(NameTuneCard.ResponseListener owner, ChartItemDTO dto) {
        this.owner = owner;
        this.dto = dto;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.card.context3, NameTuneSeeAllActivity.class);
        // Both extras come from the response listener, not from the card's current state.
        intent.putExtra("key:data-item", dto);
        intent.putExtra("key:search-query", owner.query);
        owner.card.context3.startActivity(intent);
    }
}

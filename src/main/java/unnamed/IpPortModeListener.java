package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.pritevo.def.GooLinkAdd;
import com.pritevo.topsview.R;

public class IpPortModeListener implements View.OnClickListener {
    final GooLinkAdd activity;

    public IpPortModeListener(GooLinkAdd gooLinkAdd) {
        this.activity = gooLinkAdd;
    }

    public void onClick(View view) {
        GooLinkAdd.setAddMode(this.activity, 2);
        ((RelativeLayout) this.activity.findViewById(R.id.uid_layout)).setVisibility(8);
        ((RelativeLayout) this.activity.findViewById(R.id.ip_layout)).setVisibility(0);
        ((RelativeLayout) this.activity.findViewById(R.id.port_layout)).setVisibility(0);
    }
}

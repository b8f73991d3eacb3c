/*
 * Shows a list of items as text cells: null shows a red "+", the string "none" shows an empty
 * blank cell, and any other value shows "Item" followed by the value. swapItems exchanges two
 * positions in place.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritevo.topsview.R;

import java.util.ArrayList;

public class SlotAdapter extends BaseAdapter {
    
    private ArrayList items;
    private Context context;

    private TextView itemView;
    
    public SlotAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }
    
    /**
     * Both items are read before any change, for example [a,b,c] swapping 0 and 2: add(0,c) then
     * remove(1) gives [c,b,c], and add(2,a) then remove(3) gives [c,b,a].
     */
    public void swapItems( int position, int target ){        
        Object targetObject = getItem( target );
        Object positionObject = getItem(position);
        items.add(position, targetObject );
        items.remove(position+1);
        items.add(target, positionObject );
        items.remove(target+1);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused; the itemView field
        // is overwritten each time.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item, null);
        itemView = (TextView)view.findViewById(R.id.txt_userAge);
        if( null == items.get( position ) ){
            itemView.setText("+");
            itemView.setBackgroundResource(R.drawable.red);

        }else if( items.get( position ).equals("none") ){              
            itemView.setText("");
            itemView.setBackgroundDrawable(null);
        }else{ 
            itemView.setText("Item" + items.get(position));
        }
        return view;
    }

}

/*
 * Read-only display of one picking work item passed in through the fragment arguments. newInstance
 * serializes the item into the bundle. onCreateView inflates the shared picking layout, mountViews
 * hides its action and navigation controls, and showFields fills the remaining views from the
 * item. Nothing can be edited and no result goes back to the caller; the dialog only shows the
 * target location, item, quantity, unit and keyword.
 */
package evmevo.wms.ambev.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import evmevo.wms.ambev.R;
import evmevo.wms.ambev.models.PickingWorkItem;

public class ShowPickingWorkItemDialog extends DialogFragment {

    private EditText editItemQuantity;

    private PickingWorkItem pickingWorkItem;
    private TextView textItemUOM;
    private TextView textItemDescription;
    private TextView textTargetLocation;
    private TextView textItemKeyWord;
    /**
     * The picking layout is shared with other screens, so mountViews must hide every control this
     * view does not use.
     */
    private final int layoutId = R.layout.picking;

    public static final ShowPickingWorkItemDialog newInstance(PickingWorkItem pickingWorkItem) {
        ShowPickingWorkItemDialog fragment = new ShowPickingWorkItemDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable("PickingWorkItem", pickingWorkItem);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(layoutId, container, false);

        // Views are looked up first so that showFields finds them already bound.
        mountViews(root);
        pickingWorkItem = (PickingWorkItem) getArguments().getSerializable("PickingWorkItem");
        showFields(pickingWorkItem);

        // The title feature is dropped here, before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return root;
    }

    private void mountViews(View root) {
        textTargetLocation = root.findViewById(R.id.location_code);
        textItemDescription = root.findViewById(R.id.item_description);
        textItemUOM = root.findViewById(R.id.item_uom);
        textItemKeyWord = root.findViewById(R.id.item_keyword);
        editItemQuantity = root.findViewById(R.id.item_quantity);

        // Disabled so the quantity is shown but cannot be changed. The separator is INVISIBLE and
        // keeps its space, while the other controls are GONE and take none.
        editItemQuantity.setEnabled(false);
        root.findViewById(R.id.confirmation_separator_2).setVisibility(View.INVISIBLE);
        root.findViewById(R.id.confirmation_bottom).setVisibility(View.GONE);
        root.findViewById(R.id.item_action).setVisibility(View.GONE);
        root.findViewById(R.id.confirmation_item_done).setVisibility(View.GONE);
        root.findViewById(R.id.button_confirm).setVisibility(View.GONE);
        root.findViewById(R.id.button_ips).setVisibility(View.GONE);
        root.findViewById(R.id.next_item_button).setVisibility(View.GONE);
        root.findViewById(R.id.previous_item_button).setVisibility(View.GONE);
        root.findViewById(R.id.confirmation_title).setVisibility(View.GONE);
    }

    private void showFields(PickingWorkItem pickingWorkItem) {
        textTargetLocation.setText(pickingWorkItem.getToLocationCode());
        // Shows the description followed by the code in brackets; e.g. description "Box" and code
        // "123" give "Box (123)".
        textItemDescription.setText(pickingWorkItem.getDescription() + " (" + pickingWorkItem.getCode() + ")");
        // The cast drops any fractional part, so a quantity of 2.9 would show as "2".
        editItemQuantity.setText(Long.toString((long)pickingWorkItem.getQuantity()));
        textItemUOM.setText(pickingWorkItem.getMeasureUnit());
        textItemKeyWord.setText(pickingWorkItem.getKeyWord());
    }

    public void show(FragmentManager fragmentManager) {
        // Uses the class's simple name as the fragment tag.
        super.show(fragmentManager, getClass().getSimpleName());
    }

}

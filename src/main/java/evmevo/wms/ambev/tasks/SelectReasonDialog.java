/*
 * Lists the reasons of a given type fetched from the server and lets the user pick one after
 * answering a confirmation question. newInstance stores the title, message and reason type in the
 * arguments bundle, and onCreateView reads them back and wires up the list. Every onResume
 * requests the reasons again and fills the adapter when they arrive. A positive answer to the
 * question stores the tapped reason and dismisses, notifying the dismiss listener. The cancel
 * button raises cancelled, so the cancel listener is notified instead. Callers read the choice
 * through getReason.
 */
package evmevo.wms.ambev.tasks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import evmevo.wms.ambev.R;
import evmevo.wms.ambev.adapters.ReasonAdapter;
import evmevo.entities.Reason;
import evmevo.wms.ambev.models.ReasonType;
import evmevo.wms.ambev.requests.reasons.GetReasonsRequest;
import evmevo.wms.server.Server;
import evmevo.wms.system.GenericProcess;
import evmevo.app.UI;

import java.util.List;

public class SelectReasonDialog extends DialogFragment implements DialogInterface, View.OnClickListener {

  private       ImageView buttonCancel;
  private       String    title;
  private       String    message;
  private       boolean   cancelled;
  private       Reason    reason;
  private       UI        ui;
  /**
   * Chooses executeMock over the network request; onSaveInstanceState keeps it so a recreated
   * dialog uses the same source.
   */
  private       boolean   useMock = false;
  private       OnCancelListener cancelListener;
  private       OnDismissListener dismissListener;
  private ReasonAdapter reasonAdapter;
  private ListView listReasons;
  private ReasonType reasonType;

  private static final int layoutId = R.layout.reason_list;

  private static final String PARAM_TITLE = "title";
  private static final String PARAM_MESSAGE = "message";
  private static final String PARAM_USE_MOCK = "useMock";
  private TextView textTitle;
  private TextView textMessage;

  public interface Listener {
    void onSelectedReason(Reason reason);
    void onNotSelectedReason();
  }

  public static final SelectReasonDialog newInstance(String title, String message, ReasonType reasonType) {
    SelectReasonDialog fragment = new SelectReasonDialog();
    Bundle arguments = new Bundle();
    arguments.putString(PARAM_TITLE, title);
    arguments.putString(PARAM_MESSAGE, message);
    arguments.putSerializable("ReasonType", reasonType);
    fragment.setArguments(arguments);
    return fragment;
  }

  public GenericProcess getProcess() {
    return GenericProcess.getInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Retaining the instance keeps fields such as the chosen reason and both listeners across
    // configuration changes.
    setRetainInstance(true);
    ui = getProcess().getUI();
    setCancelable(false);
    Dialog dialog = getDialog();
    // Removes the window title bar; the title is shown in the layout's own TextView instead.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setCanceledOnTouchOutside(false);
    Bundle arguments = getArguments();
    title = arguments.getString(PARAM_TITLE);
    message = arguments.getString(PARAM_MESSAGE);
    reasonType = (ReasonType) arguments.getSerializable("ReasonType");
    View view = inflater.inflate(layoutId, container, false);
    mountViews(view);
    showFields();
    if (savedInstanceState != null) {
      // Restored here, before onResume calls getReasons, so the recreated dialog fetches from the
      // same source.
      useMock = savedInstanceState.getBoolean(PARAM_USE_MOCK);
    }
    return view;
  }

  private void mountViews(View view) {
    textTitle = view.findViewById(R.id.title);
    buttonCancel = view.findViewById(R.id.button_cancel);
    listReasons = view.findViewById(R.id.reason_spinner);
    reasonAdapter = new ReasonAdapter(getProcess());
    listReasons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The tapped position is captured as final, so a positive answer picks the item that was
        // tapped; any other answer only closes the question.
        ui.showQuestion(message, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == BUTTON_POSITIVE) {
              reason = reasonAdapter.getItem(position);
              dismiss();
            }
          }
        });
      }
    });
    buttonCancel.setOnClickListener(this);
  }

  private void showFields() {
    textTitle.setText(title);
  }

  @Override
  public void onResume() {
    super.onResume();
    getReasons();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean(PARAM_USE_MOCK, useMock);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroyView() {
    // For a retained dialog, clears the dismiss message before the view is torn down, so the
    // teardown does not send a dismissal for it.
    if (getDialog() != null && getRetainInstance()) {
      getDialog().setDismissMessage(null);
    }
    super.onDestroyView();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Only one listener is notified: cancel after the cancel button, dismiss otherwise. A
    // dismissal without a choice still reaches the dismiss listener with getReason returning null.
    if (!cancelled && dismissListener != null) {
      dismissListener.onDismiss(this);
    }
    else if (cancelled && cancelListener != null) {
      cancelListener.onCancel(this);
    }
  }

  @Override
  public void onClick(View view) {
    getProcess().vibe.vibrate(50); //50 indicates 50 milliseconds
    if (view == buttonCancel) {
      cancel();
    }
  }

  @Override
  public void cancel() {
    cancelled = true;
    dismiss();
  }

  public final void show(FragmentManager fragmentManager) {
    // Uses the class's simple name as the fragment tag.
    super.show(fragmentManager, getClass().getSimpleName());
  }

  public final SelectReasonDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
    dismissListener = listener;
    return this;
  }

  public final SelectReasonDialog setOnCancelListener(OnCancelListener listener) {
    cancelListener = listener;
    return this;
  }

  public SelectReasonDialog useMock(boolean mock) {
    useMock = mock;
    return this;
  }

  public Reason getReason() {
    return reason;
  }

  private void getReasons() {
    // Each call builds a fresh request with the current session id and the stored reason type.
    // Success replaces the adapter's items and attaches the adapter to the list; failure shows the
    // server error through UI.
    GetReasonsRequest request = new GetReasonsRequest(
        getProcess().getWmsUser().getSessionId(),
        reasonType.getName(),
        new Response.Listener<List<Reason>>() {
          @Override
          public void onResponse(List<Reason> response) {
            reasonAdapter.setItems(response);
            // Associa o adapter com a tela
            listReasons.setAdapter(reasonAdapter);
          }
        }
        ,
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            ui.showError(Server.checkError(error));
          }
        }
    );

    if (useMock) {
      request.executeMock();
    }
    else {
      request.execute();
    }

  }
}

/*
 * Intent extra keys, an action name, a broadcast event name and activity result codes for task
 * interleaving; the success code equals the platform's RESULT_OK.
 */
package evmevo.wms.system;

import android.app.Activity;

public interface ConstantesTaskInterleaving {

    String EXTRA_TASK_ID = "EXTRA_TASK_INTERLEAVING_TASK_ID";

    String ACTION_TASK_INTERLEAVING = "ACTION_TASK_INTERLEAVING";

    String EXTRA_TASK_INTERLEAVING_ARRAY_TASK_ID = "EXTRA_TASK_INTERLEAVING_ARRAY_TASK_ID";

    String EXTRA_TASK_INTERLEAVING_SKILL_TYPE = "EXTRA_TASK_INTERLEAVING_SKILL_TYPE";

    String BROADCAST_EVENT_FINISH_APPLICATION = "ACTION_TASK_INTERLEAVING_FINISH_APP";


    int RESULT_CODE_SUCESSO = Activity.RESULT_OK;
    int RESULT_CODE_DESASSOCIAR = 4;
    int RESULT_EVENT_FINISH_APPLICATION_BY_SERVER = 5;

}

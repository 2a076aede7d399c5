/*
 * Wrapper for the answer-card action. Its private method prepares parameters with act set to
 * signAnswerInfo, and its success handler keeps no state.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class ExerciseRecordHttp extends HttpRequest {

    public ExerciseRecordHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }
/*
   做题卡
*/
    private void markExercise() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "signAnswerInfo");
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

    }
}

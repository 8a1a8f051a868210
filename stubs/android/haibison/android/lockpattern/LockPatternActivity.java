// Stand-in for the gesture-lock library's LockPatternActivity (haibison.android.lockpattern, not served): the
// pattern is typed into a field instead of drawn. OK on a match gives RESULT_OK, "forgot" gives result 2,
// back gives RESULT_CANCELED; a wrong pattern stays with a hint.
package haibison.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LockPatternActivity extends Activity {
	private static final String EXTRA_PATTERN = "pattern";

	public static Intent newIntentToComparePattern(Context context, char[] pattern) {
		return new Intent(context, LockPatternActivity.class).putExtra(EXTRA_PATTERN, pattern);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String pattern = new String(getIntent().getCharArrayExtra(EXTRA_PATTERN));
		final EditText input = new EditText(this);
		input.setHint("请输入手势密码");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (input.getText().toString().equals(pattern)) {
					setResult(RESULT_OK);
					finish();
				}
				else {
					input.setText("");
					input.setError("手势密码错误");
				}
			}
		});
		Button forgot = new Button(this);
		forgot.setText("忘记手势密码");
		forgot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(2);
				finish();
			}
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(input);
		root.addView(ok);
		root.addView(forgot);
		setContentView(root);
	}
}

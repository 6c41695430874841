/*
 * Settings screen that shows the stored answers in a list and lets the user add, edit and delete
 * them, plus a checkbox saved as the CustomAnswersOnly preference. On every start it reloads all
 * answers from the database into mAnswers, reads the checkbox state and builds the list adapter.
 * The add button and the long-press context menu set mSelectedAnswer and open a shared edit
 * dialog, whose OK button inserts or updates depending on whether a selection exists. Each
 * database change is mirrored in mAnswers and followed by a fresh adapter, and the checkbox is
 * written back to preferences on every pause.
 */
package hmas.fortuneteller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.j256.ormlite.android.apptools.OrmLiteBaseListActivity;
import com.j256.ormlite.dao.Dao;

import hmas.fortuneteller.Data.Answer;
import hmas.fortuneteller.Data.AnswerAdapter;
import hmas.fortuneteller.Data.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SettingsAnswersActivity extends OrmLiteBaseListActivity<DatabaseHelper> {
	
	/**
	 * Looked up in onStart and read again in onPause, so it must be set before writeSettings runs.
	 */
	private CheckBox chkBoxCustomOnly; 
	
	/**
	 * Replaced each time the dialog is built; the OK listener reads whichever one was built last.
	 */
	private EditText editText;
	
	private AdView adView;
	
	private AnswerAdapter mAdapter;
	
	/**
	 * In-memory copy of the table, reloaded in every onStart and edited by save and delete so the
	 * list matches the database without a new query.
	 */
	private List<Answer> mAnswers = null;
	/**
	 * Null makes the dialog create a new answer; otherwise the dialog edits, and delete removes,
	 * this row.
	 */
	private Answer mSelectedAnswer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings_answers);
		
		adView= (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
    		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
    		.build();
        adView.loadAd(adRequest);
        
        // Registering the activity lets a long press on a row open the menu built in
        // onCreateContextMenu.
        getListView().setOnCreateContextMenuListener(this);
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
		chkBoxCustomOnly = (CheckBox)findViewById(R.id.cbxCustomOnly);
		
		// Loading here rather than in onCreate means the list is current each time the screen
		// comes back into view.
		mAnswers = LoadAnsers();
		
		setCustomAnswersOnlyChkBx();
		
		refreshFavListItems();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Saving on pause stores the checkbox state whenever the screen leaves the foreground,
		// with no separate save button.
		writeSettings();
	}
	
	
	
	
	
	
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	  super.onCreateContextMenu(menu, v, menuInfo);
	  MenuInflater inflater = getMenuInflater();
	  inflater.inflate(R.menu.contextmenu_answers, menu);
	}
	
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The pressed row is stored before the switch, so modify and delete act on it.
		mSelectedAnswer = (Answer) getListView().getAdapter().getItem(info.position);
		boolean handled = false;
		
		switch (item.getItemId()) {
			case R.id.answersAdd:
				// Add ignores the pressed row: clearing the selection sends the dialog's OK to
				// saveAnswer.
				mSelectedAnswer = null;
				showAnswerDialog();
				handled = true;
				break;
			case R.id.answerModify:
				showAnswerDialog();
				handled = true;
				break;
			case R.id.answerDelete:
				deleteAnswer();
				handled = true;
				break;
			default:
				// Other menu ids go to the base class, and its result is returned as handled.
				handled = super.onContextItemSelected(item);
				break;
		}
		
		return handled;
		
	}
	
	
	
	
	
	/**
	 * A new adapter is built over mAnswers each time, so the list shows whatever that list holds
	 * at the time of the call.
	 */
	private void refreshFavListItems() {
		
		mAdapter = new AnswerAdapter(SettingsAnswersActivity.this, 
									 R.layout.answer_item,
									 mAnswers);
		
		setListAdapter(mAdapter);
	}

	
	public void onBtnOkClick(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	
	
	/**
	 * Fetches every stored answer; on SQLException it prints the trace and returns an empty
	 * ArrayList, so mAnswers is never null and later add and remove calls still work.
	 */
	private List<Answer> LoadAnsers(){

		List<Answer> answers;
		
		try{
			DatabaseHelper databaseHelper = getHelper();
			Dao<Answer, Integer> answerDao = databaseHelper.getAnswerDao();
			answers = answerDao.queryForAll();
		}catch(SQLException e){
			e.printStackTrace();
			answers = new ArrayList<Answer>();
		}
		
		return answers;
	}

	
	
	
	/**
	 * Same path as the context-menu Add: no selection, so OK creates a new answer.
	 */
	public void btnAnswerAddClick(View v){
		mSelectedAnswer = null;
		showAnswerDialog();
	}
	
	

	
	
	
	private void showAnswerDialog() {
		
		
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.edit_answer, (ViewGroup)findViewById(R.id.editAnswerLayout));
	    
	    editText = (EditText)layout.findViewById(R.id.editAnswerText);
	    
	    // When editing, the current text is filled in and the cursor placed after its last
	    // character.
	    if(mSelectedAnswer != null)
	    {
	    	editText.setText(mSelectedAnswer.value);
	    	editText.setSelection(mSelectedAnswer.value.length());
	    }
	    
	    editText.requestFocus();

	    InputMethodManager inputMgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	    // SHOW_IMPLICIT asks for the soft keyboard without forcing it open.
	    inputMgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	    
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setView(layout)
	    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	           
	               String answerText = editText.getText().toString();
	               
	               // The choice is made at click time from mSelectedAnswer, not when the dialog
	               // was built.
	               if(mSelectedAnswer == null)
	               {
	            	    saveAnswer(answerText);
	               }
	               else
	               {
	            	   modifyAnswer(answerText);
	               }
	               
	               dialog.cancel();
	           }
	       })
	       .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	               dialog.cancel();
	           }
	       });
	    
	    AlertDialog alertDialog = builder.create();
	    
	    alertDialog.show();
		
	}







	/**
	 * Inserts a new row holding the text; ORMLite writes the generated id back into the object on
	 * create, so the copy added to mAnswers can later be updated or deleted by id. The list
	 * changes only if the insert succeeds.
	 */
	private void saveAnswer(String answerText) {
		
		Dao<Answer, Integer> answerDao;
		
		try{
			DatabaseHelper databaseHelper = getHelper();
			answerDao = databaseHelper.getAnswerDao();
			Answer answer = new Answer();
			answer.value = answerText;
			answerDao.create(answer);
			
			mAnswers.add(answer);
			refreshFavListItems();
		}
		catch(SQLException e){
			e.printStackTrace();
		}
		
	}
	
	

	/**
	 * Does nothing without a selection. mAnswers.remove uses equals, which Answer does not
	 * override, so only the very same object is removed from the list.
	 */
	private void deleteAnswer(){
		
		Dao<Answer, Integer> answerDao;
		
		if(mSelectedAnswer != null){
		
		    try{
				DatabaseHelper databaseHelper = getHelper();
				answerDao = databaseHelper.getAnswerDao();
				answerDao.delete(mSelectedAnswer);
				mAnswers.remove(mSelectedAnswer);
				refreshFavListItems();
		    }
		    catch(SQLException e){
		    	e.printStackTrace();
		    }
		}
	}
	
	

	/**
	 * Sets the new text on the selected object, then the DAO writes that row by its id. The
	 * adapter is rebuilt so the list shows the changed text.
	 */
	private void modifyAnswer(String answerText){
		
			   
		Dao<Answer, Integer> answerDao;
   
		if(mSelectedAnswer != null){

			try{
				DatabaseHelper databaseHelper = getHelper();
				answerDao = databaseHelper.getAnswerDao();
				mSelectedAnswer.value = answerText;
		   	    answerDao.update(mSelectedAnswer);
		   	    refreshFavListItems();
			}
			catch(SQLException e){
			   	e.printStackTrace();
			}
		}
	}
	
	
	private void setCustomAnswersOnlyChkBx()
	{
		// Same preferences file as the layout settings screen; a missing key reads as false.
		SharedPreferences settings = getSharedPreferences("FortunetellerSettings", MODE_PRIVATE);
		if(settings == null)
		{
			chkBoxCustomOnly.setChecked(false);
		}
		else
		{
			Boolean customAnswersOnly = settings.getBoolean("CustomAnswersOnly", false);
			
			chkBoxCustomOnly.setChecked(customAnswersOnly);
		}
	}
	
	
	private void writeSettings()
	{
		SharedPreferences settings = getSharedPreferences("FortunetellerSettings", MODE_PRIVATE);	
		if(settings != null)
		{
			SharedPreferences.Editor edit = settings.edit();
			edit.putBoolean("CustomAnswersOnly", chkBoxCustomOnly.isChecked());
			// commit writes the change to storage before returning.
			edit.commit();
		}
	}

}

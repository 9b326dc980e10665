/*
 * Lets a plugin screen pick an input source and save its command. getInput binds the TPON service,
 * registers mCallback and asks for the plugin list; getInputCallback turns the reply into
 * BloccoInputParameter entries, unbinds, and hooks the picker button, after which a click opens a
 * grouped list dialog. Choosing a row either opens a text or time dialog, or announces the plugin
 * through serviceListener.onPipe and may start the plugin's setting or edit activity. Separately,
 * setCommand and its helpers collect XML fragments by name, which save escapes and returns in the
 * result intent. serviceInput and result relay process results through a static callback list, and
 * pasrseCommand reads a flat process XML back into a table.
 */
package com.almevex.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.almevex.plugin.format.FormatManager;
import com.almevex.plugin.format.TimeData;
import com.almevex.plugin.process.IBloccoProcessServiceManager;
import com.almevex.plugin.process.IBloccoProcessServiceManagerCallback;
import com.almevex.plugin.resource.BloccoResource;
import com.gclue.tpon.ITPONService;
import com.gclue.tpon.ITPONServiceCallback;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The click handler reacts only to the picker button whose id is mSpinnerId. An instance made with
 * the single-argument constructor has no activity or plugin list, so the picker paths need the
 * two-argument constructor.
 */
public final class BloccoProcessManager implements View.OnClickListener{

	/** TPONのリスト*/
	private List<BloccoInputParameter> mPluginParameters;

    /** デバグフラグ */
    private static final boolean DEBUG = false;

    /** 読み込みが完了しているかフラグ */
    private boolean isLoadCompleted = false;

	/** Activityコンテキスト */
	private Activity mActivity;

	/** apkコンテキスト */
	private Context mContext;

	/** TPONのタイプ 1:TextInputプラグイン 2:InputプラグインUI 3:ProcessプラグインUI */
	private int pluginType = PLUGIN_TYPE_TEXT;

	/** TPONのタイプ 1:TextInputプラグイン */
	public final static int PLUGIN_TYPE_TEXT = 1;

	/** TPONのタイプ 2:InputプラグインUI */
	public final static int PLUGIN_TYPE_INPUT = 2;

	/** TPONのタイプ 3:ProcessプラグインUI */
	public final static int PLUGIN_TYPE_PROCESS = 3;

	/** valueで表示 */
	public final static int INVOKE_TYPE_BYMYSELF = 0;

	/** プラグインのactivityを呼び出す */
	public final static int INVOKE_TYPE_PLUGIN = 1;

	/** プラグインのSettingActivityを呼び出す */
	public final static int INVOKE_TYPE_PLUGIN_SETTING = 2;

	/** stringを表示 */
	public final static int FORMAT_TYPE_NONE = 0x0;

    /** RSS */
    public final static int FORMAT_TYPE_RSS = 0x1;

    /** Location */
    public final static int FORMAT_TYPE_LOCATION = 0x2;

    /** Stock */
    public final static int FORMAT_TYPE_STOCK = 0x4;

    /** 駅 */
    public final static int FORMAT_TYPE_STATION = 0x8;

    /** 天気 */
    public final static int FORMAT_TYPE_WEATHER = 0x10;

    /** ステータス */
    public final static int FORMAT_TYPE_STATUS = 0x40;

    /** スケジュール */
    public final static int FORMAT_TYPE_SCHEDULE = 0x80;

    /** メール */
    public final static int FORMAT_TYPE_MAIL = 0x20;

    /** コンタクト */
    public final static int FORMAT_TYPE_CONTACT = 0x400;

    /** Web */
    public final static int FORMAT_TYPE_WEB = 0x800;

    /** テキスト */
    public final static int FORMAT_TYPE_TEXT = 0x2000;

    /** URL */
    public final static int FORMAT_TYPE_URL = 0x4000;

    /** 日付 */
    public final static int FORMAT_TYPE_DATE = 0x80000;

    /** 時間のみ */
    public final static int FORMAT_TYPE_TIME = 0x8000;

    /** 日時 */
    public final static int FORMAT_TYPE_DATETIME = 0x100000;

    /** Twitter */
    public final static int FORMAT_TYPE_TWITTER = 0x400000;

    /** Image */
    public final static int FORMAT_TYPE_IMAGE = 0x200000;

    /** 人称 */
    public final static int FORMAT_TYPE_PERSON = 0x10000;

    /** 緯度・経度 */
    public final static int FORMAT_TYPE_GEO = 0x40000;

    /** 電話番号 */
    public final static int FORMAT_TYPE_TEL = 0x20000;

	/**
	 * Also used by the static pasrseCommand for its log lines.
	 */
	private static final String TAG = "BLOCCO_PROCESS_MANAGER";

    /** プラグインに渡すコマンドXML */
    private String mCommandXml;

    /** フォーマットを管理するマネージャー */
    private FormatManager mFormatManager;

	/** スピナーID */
	private int mSpinnerId;

	/** 呼び出すプラグインのタイプ */
	private int mType;

	/** TPONサービス */
	private ITPONService mService = null;

	/** 前回の設定がPROCESS */
	private boolean previousSettingIsProcess = false;

	/** TPONサービスのコールバック */
	private ITPONServiceCallback mCallback = new ITPONServiceCallback.Stub(){

		// The nine lists are parallel: entry i of each describes one plugin, and the loop length
		// comes from appType, so every other list must be at least that long. Numeric fields
		// arrive as strings and go through Integer.parseInt, so a non-numeric entry throws
		// NumberFormatException part way through the list. Each call appends to mPluginParameters
		// without clearing it.
		@Override
		public void getInputCallback(List<String> appType, List<String> pid,
                                     List<String> name, List<String> formatType, List<String> intro,
                                     List<String> processId, List<String> invoke, List<String> pkgName,
                                     List<String> activity) throws RemoteException {

			int length = appType.size();
			for (int i = 0; i < length; i++) {
				BloccoInputParameter param = new BloccoInputParameter();
				param.setPid(Integer.parseInt(pid.get(i)));
				param.setProcessId(Integer.parseInt(processId.get(i)));
				param.setPluginName(name.get(i));
				param.setIntro(intro.get(i));
				param.setInvokeType(Integer.parseInt(invoke.get(i)));
				param.setPackageName(pkgName.get(i));
				param.setFormatType(Integer.parseInt(formatType.get(i)));
				param.setProcessType(Integer.parseInt(appType.get(i)));
				param.setSettingActivity(activity.get(i));
				mPluginParameters.add(param);
			}

			// The callback is unregistered after the one reply, so later broadcasts from the
			// service no longer reach this manager.
			try {
				mService.unregisterCallback(mCallback);

			} catch (Exception ex) {
				Log.i(TAG, "Error:" + ex);
				ex.printStackTrace();
			}

			// Unbinding ends the session once the single reply is in. Because mConnection is then
			// null, this instance has no connection object left for a later getInput.
			mActivity.unbindService(mConnection);
			mConnection = null;

			// TPONからデータを取得し終わってから初めてスピナーをセットする
			setSpinner();

            // The flag is raised last, after the list and the button's click listener are in
            // place, because onClick opens the picker only when it is true.
            isLoadCompleted = true;
		}
	};

	/** TPONサービスとの間を繋ぐコネクション*/
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {

			// The reference is kept so getInputCallback can unregister the callback later.
			mService = ITPONService.Stub.asInterface(service);

			try {
				// Registration comes before the request so the reply has a callback to arrive on;
				// both calls carry mSpinnerId. pluginType is read here, not in getInput, so the
				// service sees whatever value the field holds when the connection comes up.
				mService.registerCallback(mCallback, mSpinnerId);
				mService.getInput(mType, pluginType, mSpinnerId);


			} catch (Exception ex) {
				Log.e(TAG, "Error:" + ex);
				ex.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// Only the reference is cleared; no rebinding is attempted here.
			mService = null;
		}
	};

	/** ユーザー入力ユーザー型*/
	private int userInputFormat;

    /** テンポラリー用ユーザー入力ユーザーか判断*/
    private Boolean userInputFlag;

    /** プロセスベースマネージャー*/
    private BloccoBaseManager mBloccoBaseManager;

	/** 処理結果をコールバックへ返すハンドラ*/
	private final Handler mHandler = new Handler() {
		// Message 1 is the only case and is posted by result. It sends mProcessResult to the
		// callback at index 0 of the static mCallbacks list, so only the first registered client
		// receives it. A RemoteException from that client is only printed.
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					IBloccoProcessServiceManagerCallback cb;
					mCallbacks.beginBroadcast();

					cb = mCallbacks.getBroadcastItem(0);
					try {
						cb.getResultCallback(mProcessResult);
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}

					// finishBroadcast sits after the try so the broadcast is closed even when the
					// client call fails; RemoteCallbackList requires each beginBroadcast to be
					// paired with it before the next one.
					mCallbacks.finishBroadcast();
					break;
			}
		}
	};

    /** ダイアログボックス */
    private AlertDialog dialog;

    /** フォーマットバージョン */
    private String mFormatVersion = "1.0";

	/** 処理結果のXML */
	private String mProcessResult = "";

	/** ハッシュコマンド*/
	private HashMap<String, String> mHashCommand;

	/** 親コンストラクタ(GetInput)*/
	public BloccoProcessManager(Activity activity, Context context) {
		// Creates the empty plugin list and command map. userInputFlag starts false, so the picker
		// shows no optional-input row until setUserInput enables it.
		mActivity = activity;
		mContext = context;
		userInputFlag = false;
		isLoadCompleted = false;
		mHashCommand = new HashMap<String, String>();
		mPluginParameters = new ArrayList<BloccoInputParameter>();
		mBloccoBaseManager = new BloccoBaseManager(context);
	}

    /** 子コンストラクタ(Save)
     * @param context   context*/
    public BloccoProcessManager(Context context) {
        // mActivity, mPluginParameters and userInputFlag stay unset here, so an instance from this
        // constructor serves command building, save, cancel and the static helpers, not the
        // picker.
        mContext = context;
        mHashCommand = new HashMap<String, String>();
		mBloccoBaseManager = new BloccoBaseManager(context);
    }

    /** フォーマットバージョンセット
     * @param ver   バージョン*/
    public void setFormatVersion(String ver) {
        mFormatVersion = ver;
    }

    /** 入力コマンドのパース
	 * @param command  コマンド
	 * @returns 0:none 1:RSS, 2:Location, 4:Stock, 8:Station */
    public int parseInputCommand(String command) {
        // A null command or "-1" returns FORMAT_TYPE_NONE without touching mCommandXml or
        // mFormatManager. Otherwise the markers are turned back into brackets, for example
        // "0lt0rss0gt0" becomes "<rss>"; a new FormatManager takes the restored XML and its format
        // type is returned. mCommandXml keeps the restored text, which later EDIT intents send as
        // "CMD".
        int type = 0;
        if (command == null || command.equals("-1")) {
            type = FORMAT_TYPE_NONE;
        } else {
            mCommandXml = command;

            // プラグイン間はエスケープ処理を行う仕様にしているので、コマンドを復元する
            mCommandXml = mCommandXml.replaceAll("0lt0", "<");
            mCommandXml = mCommandXml.replaceAll("0gt0", ">");

            // コマンドにフォーマットを設定
            mFormatManager = new FormatManager();
            mFormatManager.setCommand(mCommandXml);
            // フォーマット判定
            type = getFormatType();
        }

        return type;
    }

    /** フォーマットの種類を取得する。 */
    private int getFormatType() {
        return mFormatManager.getFormatType();
    }

    /** フォーマットから、TPONへ渡すデータを取得 */
    public ArrayList<?> getData() {
        // Needs mFormatManager, which exists only after parseInputCommand has received a command
        // other than null or "-1".
        return mFormatManager.getData();
    }

    /** プラグイン一覧の取得を開始します。
     *  @param spinnerId スピナーの識別ID
     *  @param type 呼び出すプラグインのタイプ */
    public void getInput(int spinnerId, int type) {
        // Starts an asynchronous load. Clearing isLoadCompleted makes picker clicks do nothing
        // until getInputCallback finishes. pluginType is reset to PLUGIN_TYPE_INPUT, overriding
        // any earlier setProcessPlugin call. The connection callback runs after this method
        // returns, so setting mSpinnerId after bindService still reaches it.
        isLoadCompleted = false;
        mType = type;
        pluginType = PLUGIN_TYPE_INPUT;

        String serviceName = "com.gclue.tpon.TPONService";
        Intent sIntent = new Intent("jp.tpon.PIPE");
        // The package is the class name cut at its last dot: "com.gclue.tpon.TPONService" gives
        // "com.gclue.tpon".
        int idx = serviceName.lastIndexOf('.');
        String pkg = serviceName.substring(0, idx);
        sIntent.setClassName(pkg, serviceName);
        mActivity.bindService(sIntent, mConnection, Context.BIND_AUTO_CREATE);
        mSpinnerId = spinnerId;
    }

	/** プロセスプラグイン用に設定 */
	public void setProcessPlugin() {
		// getInput overwrites pluginType with PLUGIN_TYPE_INPUT, so this only affects the request
		// if called after getInput and before the service connects.
		pluginType = PLUGIN_TYPE_PROCESS;
	}

    /** ユーザー入力の形式を設定
     * @param  format format*/
    public void setUserInput(int format) {

        // Only NONE, TEXT and TIME are accepted, and only TEXT and TIME turn on the optional-input
        // row. Any other value throws before userInputFormat is assigned, so the field keeps its
        // previous value.
        switch (format) {

        case FORMAT_TYPE_NONE:
            userInputFlag = false;
        	break;

        case FORMAT_TYPE_TEXT:
            userInputFlag = true;
            break;

        case FORMAT_TYPE_TIME:
            userInputFlag = true;
            break;

        default:
            throw new IllegalArgumentException("非対応フォーマットが指定されています。許可されているのはNONEとTEXTとTIMEのみです。");
        }
        this.userInputFormat = format;
    }

    /** ユーザー入力ボックスの生成 */
	private void showInputDialogbox() {
		// On OK the typed text goes to serviceListener.onPipe exactly as typed, with pid and
		// processId "0", format TEXT and plugin type TEXT. Unlike the time dialog, the text is
		// neither wrapped nor escaped. serviceListener must be set before the user confirms.
		final EditText editView = new EditText(mActivity);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        boolean isJapanResource = isDisplayNameJapan(mContext);
        String title;
        String posButton;

        // The OK label is the same in both languages; only the title differs, and the title is
        // also passed to onPipe as the plugin name.
        if (isJapanResource) {
            title    = "任意入力";
            posButton = "OK";
        } else {
            title = "Optional input";
            posButton = "OK";
        }
		builder.setTitle(title);
		builder.setView(editView);
		final String dialogTitle = title;

		builder.setPositiveButton(posButton, new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				String userText = editView.getText().toString();
				serviceListener.onPipe(dialogTitle, "0", "0", Integer.toString(FORMAT_TYPE_TEXT), Integer.toString(PLUGIN_TYPE_TEXT), userText);

			}
		});

		builder.create();
		builder.show();
	}

    /** 時刻入力ダイアログの生成 */
    protected void showTimeDialogbox() {

        // The picker opens at the current local hour and minute, in 24-hour mode.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // 時刻選択ダイアログの表示
        TimePickerDialog timePickerDialog = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {

            public void onTimeSet(TimePicker view, int hourOfDay,
                                   int minute) {

        		TimeData tData = new TimeData();
            	tData.hour = Integer.toString(hourOfDay);

            	// Minutes are padded to two digits but hours are not, so 9:05 gives hour "9" and
            	// min "05".
            	if (minute < 10) {
            		tData.min = "0" + minute;
            	} else {
            		tData.min = Integer.toString(minute);
            	}

            	// Uses the Object overload of createOutputData. It wraps tData in a one-element
            	// list for FormatManager and escapes the brackets, so onPipe receives escaped XML
            	// rather than the raw time.
            	String timeData = createOutputData(FORMAT_TYPE_TIME, tData );

                boolean isJapanResource = isDisplayNameJapan(mContext);
                String title;

                if (isJapanResource) {
                    title = "任意入力";
                } else {
                    title = "Optional input";
                }

    			serviceListener.onPipe(title, "0", "0", Integer.toString(FORMAT_TYPE_TIME), Integer.toString(PLUGIN_TYPE_TEXT), timeData);

            }
          }, hour, minute, true);

        timePickerDialog.show();
    }

    /** リソースIDからアイコンを取得
     * @param  id  リソースID
     * @returns アイコン*/
    private Drawable getIcon(int id) {
        return BloccoResource.getBloccoImage(id);
    }

    /** フォーマット種類の数値から表示名を取得
     * @param  format format
     * @returns 表示名*/
    private String getTitleName(int format) {
        // Matches the exact value of a single FORMAT_TYPE constant. A combination of flags such as
        // RSS|LOCATION (3), and FORMAT_TYPE_STATUS, which has no case, both get the unknown label
        // "不明" or "N/D". RSS and URL use the same label in both languages.
        String name;

        boolean isJapanResource = isDisplayNameJapan(mContext);

       switch (format) {

        case FORMAT_TYPE_RSS:
            name = "RSS";
        	break;

        case FORMAT_TYPE_LOCATION:

            if (isJapanResource) {
                name = "住所";
            } else {
                name = "Address";
            }
        	break;

        case FORMAT_TYPE_STOCK:

            if (isJapanResource) {
                name = "株価";
            } else {
                name = "Stock";
            }
        	break;

        case FORMAT_TYPE_WEATHER:

            if (isJapanResource) {
		        name = "天気";
            } else {
            	name = "Weather";
            }

        	break;

        case FORMAT_TYPE_STATION:

            if (isJapanResource) {
		        name = "駅";
            } else {
                name = "Station";
            }
        	break;

        case FORMAT_TYPE_SCHEDULE:

            if (isJapanResource) {
                name = "スケジュール";
            } else {
                name = "Schdule";
            }

        	break;


        case FORMAT_TYPE_MAIL:

            if (isJapanResource) {
                name = "メール";
            } else {
                name = "EMail";
            }

            break;

        case FORMAT_TYPE_CONTACT:

            if (isJapanResource) {
                name = "コンタクト";
            } else {
                name = "Contact";
            }

            break;

        case FORMAT_TYPE_WEB:

            if (isJapanResource) {
                name = "ウェブ";
            } else {
                name = "Web";
            }

            break;

        case FORMAT_TYPE_TEXT:

            if (isJapanResource) {
                name = "テキスト";
            } else {
                name = "Text";
            }

            break;

        case FORMAT_TYPE_TIME:

            if (isJapanResource) {
                name = "時間";
            } else {
                name = "Time";
            }

            break;


        case FORMAT_TYPE_TWITTER:

            if (isJapanResource) {
                name = "ツイート";
            } else {
                name = "Tweet";
            }

            break;


        case FORMAT_TYPE_IMAGE:

            if (isJapanResource) {
                name = "画像";
            } else {
                name = "Image";
            }

            break;

       case FORMAT_TYPE_URL:
           name = "URL";
           break;

       case FORMAT_TYPE_PERSON:

           if (isJapanResource) {
               name = "人称";
           } else {
               name = "Person";
           }

           break;

          case FORMAT_TYPE_GEO:

              if (isJapanResource) {
                  name = "緯度/経度";
              } else {
                  name = "Lat/Lon";
              }
              break;

          case FORMAT_TYPE_TEL:

              if (isJapanResource) {
                  name = "電話番号";
              } else {
                  name = "Telephone";
              }
              break;

      case FORMAT_TYPE_DATE:

          if (isJapanResource) {
              name = "年月日";
          } else {
              name = "Date";
          }

          break;

      case FORMAT_TYPE_DATETIME:

          if (isJapanResource) {
              name = "日時";
          } else {
              name = "DateTime";
          }

          break;

       default:
            if (isJapanResource) {
                name = "不明";
            } else {
                name = "N/D";
            }
        	break;

        }

        return name;
    }

    /** アレイリストの表示 */
	private void showDialogBox() {
		// Rebuilds the picker on every click from mPluginParameters. It adds an optional
		// user-input section, then one labelled section per format type listing its plugins. These
		// go into a ListView inside an AlertDialog that is stored in dialog, so the selection
		// handlers can dismiss it.
		LinearLayout layout = new LinearLayout(mContext);
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

        // 「Input」タイトルテキストボックスを生成
 	    TextView inputTextView = createListDialogTitleTextView();
		layout.addView(inputTextView);

		// リストのデータを連結
		int pointer = 0;
		int count;
		// Maps a list row position to an action. -2 is a section label and does nothing, -1 is the
		// optional user input row, and 0 or more is an index into mPluginParameters. Every row
		// added to inputAdapter must get exactly one entry here, in the same order.
		final Hashtable<Integer, Integer> appPointer = new Hashtable<Integer, Integer>();

		// pointer holds the position of the next adapter row and advances exactly once for each
		// addLavel or addData call.
		BloccoProcessManagerAdapter inputAdapter = new BloccoProcessManagerAdapter(mActivity);

		if (userInputFlag) {

		    boolean isJapanResource = BloccoPluginUtils.isDisplayNameJapan(mContext);
            String head;

			if (isJapanResource) {
			    head = "ユーザーインプット";
			} else {
			    head = "User Input";
			}

			inputAdapter.addLavel(head);
			appPointer.put(pointer, -2);
	        pointer++;
	        String data;

			if (isJapanResource) {
			    data = "任意入力";
			} else {
			    data = "Optional input";
			}

			String intro;

            if (isJapanResource) {
                intro = "登録した文字";
            } else {
                intro = "Registered texts";
            }

	        inputAdapter.addData(data, "0", getIcon(3), intro);
	        appPointer.put(pointer, -1);
	        pointer++;

		}

		// paramTable groups plugins by format type as a string. For the same key, indexTable holds
		// each plugin's position in mPluginParameters as a string, in the same order. For example,
		// formats [0x1, 0x2, 0x1] give "1" with plugins 0 and 2 (indexes "0" and "2") and "2" with
		// plugin 1 (index "1").
		Hashtable<String, ArrayList<BloccoInputParameter>> paramTable = new Hashtable<String, ArrayList<BloccoInputParameter>>();
		Hashtable<String, ArrayList<Object>> indexTable = new Hashtable<String, ArrayList<Object>>();
		count = 0;
		String currentFormat = "-1";

		for (BloccoInputParameter task : mPluginParameters) {

			String keyFormatType;

			// currentFormat holds the previous plugin's key. A new group is created only when the
			// format changes and the key is not yet in the table, so a format that reappears later
			// joins its earlier group.
			if ( task.getFormatType() != Integer.parseInt(currentFormat) ) {
				currentFormat = Integer.toString(task.getFormatType());

				if( paramTable.get(currentFormat) == null ){
					paramTable.put(currentFormat, new ArrayList<BloccoInputParameter>());
					indexTable.put(currentFormat, new ArrayList<Object>());
				}

				keyFormatType = currentFormat;
			} else {
				keyFormatType = currentFormat;
			}

            // Known service names map to bundled icons, and -1 falls back to the icon of the
            // plugin's package. The icon is stored on the parameter so the row loop below can read
            // it.
            int resid = getIconResourceId(task.getPid(), task.getProcessType());
            Drawable icon;

            if (resid != -1) {
                icon = getIcon(resid);
            } else {
                icon = BloccoPluginUtils.getDrawableFromPackageName(mContext, task.getPackageName());
            }

			task.setIcon(icon);

			paramTable.get(keyFormatType).add(task);
			// The running count is the task's index in mPluginParameters. procPlugin later uses it
			// with get(), so it must count every task in list order.
			indexTable.get(keyFormatType).add(String.valueOf(count));

			count++;
		}

		// Sections follow the Hashtable's key order, which is not the order in which plugins
		// arrived; within a section, plugins keep their list order.
		Iterator<String> keyIte = paramTable.keySet().iterator();
		while (keyIte.hasNext()) {

			String formatKey = keyIte.next();

			inputAdapter.addLavel(getTitleName(Integer.parseInt(formatKey)));
			appPointer.put(pointer, -2);
	        pointer++;
			// count is reused here as the position within the current section, starting again at
			// zero for each key.
			count = 0;

			for (BloccoInputParameter task : paramTable.get(formatKey)) {

				// indexTable runs parallel to paramTable, so position count in one matches the task
				// at position count in the other.
				String listIndex = (String) indexTable.get(formatKey).get(count);

				inputAdapter.addData(task.getPluginName(), Integer.toString(task.getPid()), task.getIcon(), task.getIntro());
		        // Continuing the example with user input on and section "1" listed first,
		        // appPointer maps rows 0 to -2, 1 to -1, 2 to -2, 3 to 0, 4 to 2, 5 to -2 and 6 to
		        // 1.
		        appPointer.put(pointer, Integer.parseInt(listIndex));
		        pointer++;
				count++;

			}

		}

		// リストビュー定義
		ListView inputListView = new ListView(mContext);
		inputListView.setCacheColorHint(Color.rgb(12, 176, 224));
		inputListView.setBackgroundColor(Color.WHITE);
		inputListView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		inputListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Label rows map to -2 and match neither branch, so tapping a section title does
                // nothing.
                int entry = appPointer.get(position);

                // ユーザー入力だった場合
		        if (entry == -1 ) {
		        	procOptionInput();
		        // プラグインの場合
		        } else if (entry >= 0 ){

		        	procPlugin(entry);
		        }
            }
        });

		inputListView.setAdapter(inputAdapter);

		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.LEFT);
		layout.addView(inputListView);

		// ダイアログボックス（ポップアップウィンドウ）生成
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setView(layout);

        boolean isJapanResource = BloccoPluginUtils.isDisplayNameJapan(mContext);
        String posStr;

        if (isJapanResource) {
            posStr = "戻る";
        } else {
            posStr = "Back";
        }

		// The handler is empty because AlertDialog closes itself when one of its buttons is
		// pressed.
		builder.setPositiveButton(posStr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		dialog = builder.create();
		dialog.show();
	}

    /** Input Text作成
     * @returns textView  テキストビュー */
    private TextView createListDialogTitleTextView() {
        // The title reads "Input" in every locale, with a minimum height of 50 pixels.
        TextView inputTextView = new TextView(mContext);
        inputTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        inputTextView.setBackgroundColor(Color.GRAY);
        inputTextView.setTextColor(Color.WHITE);
        inputTextView.setGravity(Gravity.CENTER);
        inputTextView.setText("Input");
        inputTextView.setMinHeight(50);
        return inputTextView;
    }

    /** アイコンを縮小してボタンの左に貼る
    * @param image イメージデータ*/
	private void stickImageLeftOfButton(Drawable image) {
		// Marks the picker button with the chosen entry's icon, shrunk to 50 by 50 and set as the
		// left compound drawable. The view with id mSpinnerId must be a Button for the cast to
		// succeed.
		Drawable icon = resizeIcon(image);
		Button button = (Button) mActivity.findViewById(mSpinnerId);
		button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	/** IconをDrawableにリサイズ
	 * @param d イメージデータ
	 * @returns アイコンデータ
	 */
	private Drawable resizeIcon(Drawable d) {
		// Get the thumbnail
		int newWidth = 50;
		int newHeight = 50;
		// A non-opaque drawable gets an ARGB_8888 bitmap so its transparency survives; an opaque
		// one gets RGB_565. The canvas draws with dithering on.
		Bitmap thumb = Bitmap.createBitmap(newWidth, newHeight,
				(d.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumb);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				0));

		// The bounds are changed to fill the thumbnail only for this draw and then restored, so
		// the drawable passed in keeps the bounds it had, for example in a list row.
		Rect oldBounds = new Rect();
		oldBounds.set(d.getBounds());

		d.setBounds(0, 0, newWidth, newHeight);
		d.draw(canvas);
		d.setBounds(oldBounds); // Restore the bounds

		return new BitmapDrawable(thumb);
	}

    /** ユーザー入力ユーザーの処理
     */
	private void procOptionInput() {

		// The list closes first, then the dialog for the stored format opens. The list never
		// reaches the default throw, because the optional row exists only after setUserInput
		// accepted TEXT or TIME. The button takes the optional row's icon at once, before the user
		// confirms.
		dialog.dismiss();

        // フォーマット別の表示処理
        switch (userInputFormat) {
        case FORMAT_TYPE_TEXT:
            showInputDialogbox();
            break;
        case FORMAT_TYPE_TIME:
            showTimeDialogbox();
            break;
        default:
            throw new IllegalArgumentException("非対応フォーマットが指定されています。許可されているのはNONEとTEXTとTIMEのみです。");
        }

        stickImageLeftOfButton(getIcon(3));
	}

	/** Input Type別の処理
	 *@param  index  ID
	 */
	private void procPlugin(int index) {

    	// index is a position in mPluginParameters taken from appPointer, never a row position.
    	BloccoInputParameter param = mPluginParameters.get(index);

    	// Dispatches on the process type reported by the service. A plugin reported with any type
    	// other than INPUT or PROCESS throws IllegalArgumentException from inside the list's click
    	// handler.
    	if( param.getProcessType() == PLUGIN_TYPE_INPUT){

    		procInput(param);

    	} else if( param.getProcessType() == PLUGIN_TYPE_PROCESS){

    		procProcess(param);

    	} else {

    		throw new IllegalArgumentException("INPUTでもPROCESSでもないタイプのInputプラグインが存在しています。");

    	}
	}

	/** プラグインの処理*/
	private void procInput(BloccoInputParameter param) {

		Drawable dImage;
        // Same icon lookup as in showDialogBox, except that PLUGIN_TYPE_INPUT is passed instead of
        // the plugin's own process type.
        int resid = getIconResourceId(param.getPid(), PLUGIN_TYPE_INPUT);

        if (resid != -1) {
            dImage = getIcon(resid);
        } else {
            dImage = BloccoPluginUtils.getDrawableFromPackageName(mContext, param.getPackageName());
        }

		stickImageLeftOfButton(dImage);

		// INVOKE_TYPE_PLUGIN only announces the choice through onPipe. INVOKE_TYPE_PLUGIN_SETTING
		// also opens the plugin's setting or edit screen for a result. Any other invoke type,
		// including INVOKE_TYPE_BYMYSELF, changes only the button icon and leaves the dialog open.
		if (param.getInvokeType() == INVOKE_TYPE_PLUGIN) {
			serviceListener.onPipe(param.getPluginName(), Integer.toString(param.getPid()), Integer.toString(param.getProcessId()), Integer.toString(param.getFormatType()), Integer.toString(param.getProcessType()), "");
			dialog.dismiss();
		} else if (param.getInvokeType() == INVOKE_TYPE_PLUGIN_SETTING) {

			// 現在のプラグインからパイプすることを宣言
			serviceListener.onPipe(param.getPluginName(), Integer.toString(param.getPid()), Integer.toString(param.getProcessId()), Integer.toString(param.getFormatType()), Integer.toString(param.getProcessType()), "");

			// プラグイン呼び出しインテントの生成
			Intent intent = createInvokeIntent(param);

			// The request code is mSpinnerId, so the result comes back tagged with the picker
			// button's id.
			mActivity.startActivityForResult(intent, mSpinnerId);
			dialog.dismiss();
		}

	}

    /** プラグインのインテント作成
     *  @param param プラグインの呼び出しパラメーター*/
    private Intent createInvokeIntent(BloccoInputParameter param) {

        // EDIT is chosen only when edit mode is on and the previous setting was not a process
        // plugin; it carries mCommandXml as "CMD". For example, mEditFlg true together with
        // setPreviousType("3") gives SETTING with no CMD extra.
        Intent intent;

        // 前回の設定がPROCESSの場合はSETTINGで呼び出す。
        if (mEditFlg && !previousSettingIsProcess) {

            // 編集対象の場合、INPUTプラグインEDIT
            intent = new Intent("com.almevex.input.EDIT");
            intent.putExtra("CMD", mCommandXml);

        } else {

            // 編集対象ではない場合、INPUTプラグインSETTING
            intent = new Intent("com.almevex.input.SETTING");
        }

        // A package name containing "com.gclue.tpon|" targets the setting-activity class inside
        // com.gclue.tpon. Any other package only limits the implicit action to that package.
        if (param.getPackageName().indexOf("com.gclue.tpon|") != -1) {
            intent.setClassName("com.gclue.tpon", param.getSettingActivity());
        } else {
            intent.setPackage(param.getPackageName());
        }

        return intent;
    }

	/** プロセスプラグインの処理
	 * @param  param プラグインの呼び出しパラメーター
	 */
	private void procProcess(BloccoInputParameter param) {

        // Unlike procInput, this always pipes and always launches. EDIT versus SETTING depends
        // only on mEditFlg, not on previousSettingIsProcess.
        int resid = getIconResourceId(param.getPid(), PLUGIN_TYPE_PROCESS);
        Drawable dImage;

        if (resid != -1) {
            dImage = getIcon(resid);
        } else {
            dImage = BloccoPluginUtils.getDrawableFromPackageName(mContext, param.getPackageName());
        }

		stickImageLeftOfButton(dImage);

		serviceListener.onPipe(param.getPluginName(), Integer.toString(param.getPid()), Integer.toString(param.getProcessId()), Integer.toString(param.getFormatType()), Integer.toString(param.getProcessType()), "");

		String className = param.getSettingActivity();

        Intent intent;
		if (mEditFlg) {
		    intent = new Intent("jp.tpon.EDIT");
		    intent.putExtra("CMD", mCommandXml);
		} else {
		    intent = new Intent("jp.tpon.SETTING");
		}
	    // APPNAME carries the plugin name; buildUi reads the same extra back from the launched
	    // activity's intent.
	    intent.putExtra("APPNAME", param.getPluginName());
		intent.setClassName(param.getPackageName(), className);
		mActivity.startActivityForResult(intent, mSpinnerId);
		dialog.dismiss();

	}

    /** IDからアイコンを取得する
	 * @param pid   プロセスID
	 * @param plgType   プラグインのタイプ(1:TextInputプラグイン 2:InputプラグインUI 3:ProcessプラグインUI)
     * @return  リソースID（不明な種別は-1）	*/
    private int getIconResourceId(int pid, int plgType) {
		int result;
		// Resolves the plugin's service class through BloccoPluginUtils from pid and type, then
		// maps known class names to bundled resource ids. Some services share an id, such as i002
		// and i005, or the two location services. Any other name yields -1, which callers treat as
		// "use the package icon". The returned serviceName must not be null, since equals is
		// called on it.
		String serviceName = BloccoPluginUtils.getServiceNameByPidOfInput(mContext, Integer.toString(pid), Integer.toString(plgType));

		if( serviceName.equals("com.almevex.plugin.apps.input.i001.I001Service") ){

			result = 4;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.i002.I002Service") ){

			result = 5;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.i003.I003Service") ){

			result = 6;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.i005.I005Service") ){

			result = 5;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.NetworkLocation.NetworkLocationService") ){

			result = 7;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.SPmodeLocation.SPmodeLocationService") ){

			result = 7;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.NextLocationFromSchedule.NextLocationFromScheduleService") ){

			result = 8;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.NextTimeFromSchedule.NextTimeFromScheduleService") ){

			result = 9;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.NextTitleFromSchedule.NextTitleFromScheduleService") ){

			result = 10;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.Twitter.TwitterService") ){

			result = 17;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.Gmail.GMailService") ){

			result = 18;

		} else if( serviceName.equals("com.almevex.plugin.apps.input.Schedule.Scheduler") ){

			result = 19;

		} else if( serviceName.equals("com.almevex.plugin.apps.process.P004Service") ){

			result = 11;

		} else {

			// 不明な種別のプラグイン
			result = -1;
		}

		return result;
	}

	/** 前回の設定がPROCESSかどうかを設定
	 * @param type プラグインタイプ
	 * */
	public void setPreviousType(String type) {
		// "3" is PLUGIN_TYPE_PROCESS written as text; any other string, such as "2", clears the
		// flag. type must not be null.
		previousSettingIsProcess = type.equals("3");
	}


	/**
	 * 共通UI部品の作成
	 * @param activity
	 * @param context
	 */
	public void buildUi(Activity activity, Context context) {

		// Layout is delegated to BloccoBaseManager using the activity passed in, not mActivity.
		// The APPNAME extra it passes is the one procProcess puts on the launching intent.
		String appName = activity.getIntent().getStringExtra("APPNAME");

		mBloccoBaseManager.buildUi(activity, 15, appName);
	}

    /** スピナーの設定 */
    private void setSpinner() {
        // Called only from getInputCallback, so the button responds only once the plugin list has
        // arrived.
        Button spin = (Button) mActivity.findViewById(mSpinnerId);
        spin.setOnClickListener(this);
    }

	/** プラグイン選択時に通知するサービスリスナー*/
    private BloccoServiceListener serviceListener;

    /** プラグインマネージャーリスナーの設定
     * @param listener   サービスリスナー*/
    public void setBloccoServiceListener(BloccoServiceListener listener) {
	    // Every selection, including the optional text and time input, is reported through this
	    // listener's onPipe, so it must be set before the picker is used.
	    this.serviceListener = listener;
    }

    /** ベースプロセスユーザーリスナーの設定
     * @param listener ベースプロセスユーザーリスナー*/
    public void setProcessActivityListener(BloccoProcessManagerListener listener) {
        mBloccoBaseManager.setBloccoManagerListener(listener);
    }

    /** プロセスサービスのリスナー*/
    private static BloccoProcessServiceListener listener;

    /** プラグインマネージャーリスナーのセットアップ
     * @param listener サービスリスナー*/
	public void setProcessServiceListener(BloccoProcessServiceListener listener) {
		// The field is static, so setting it on any instance changes where getResult forwards for
		// every binder made by serviceInput.
		BloccoProcessManager.listener = listener;
	}

    /** スピナーのタップ
     * @param v view*/
    public void onClick(View v) {

        // Clicks that come before getInputCallback completes are ignored, so the picker never
        // opens on an empty or partly filled list.
        if (v.getId() == mSpinnerId) {

        	if (isLoadCompleted) {
            	showDialogBox();
        	}

        }
    }

    /** 結果を返すコールバックのリスト*/
	private static RemoteCallbackList<IBloccoProcessServiceManagerCallback> mCallbacks;

	/** サービスのバインダーを生成
	 * @return IBinder*/
	public static IBinder serviceInput() {

		// Each call replaces the static mCallbacks with a new empty list, so clients registered
		// through an earlier binder are no longer reached by result. getResult forwards to the
		// static listener, so setProcessServiceListener must run before any client calls it. Null
		// callbacks are ignored on register and unregister.
		mCallbacks = new RemoteCallbackList<IBloccoProcessServiceManagerCallback>();

		IBloccoProcessServiceManager.Stub binder = new IBloccoProcessServiceManager.Stub() {

			public void getResult(String xml) throws RemoteException {
				listener.onCall(xml);
			}

            @Override
            public void registerCallback(
                    IBloccoProcessServiceManagerCallback cb)
                    throws RemoteException {
                if (cb != null) {
                    mCallbacks.register(cb);
                }
           }

            @Override
            public void unregisterCallback(
                    IBloccoProcessServiceManagerCallback cb)
                    throws RemoteException {
                if (cb != null) {
                    mCallbacks.unregister(cb);
                }
            }

		};

		return binder;

	}

	/** テキストコマンドのセット
	 * @param name   セットするキーネーム
	 * @param text  テキストデータ*/
	public void setTextCommand(String name, String text) {

		// name and text are inserted without escaping. For example, setTextCommand("k", "hi")
		// stores "<input type='1' name='k'><value>hi</value></input>" under "k", replacing any
		// earlier fragment with that name.
		String xml = "<input"
		+ " type='" + PLUGIN_TYPE_TEXT +"' name='"+ name +"'>"
		+ "<value>"
		+ text
		+ "</value>"
		+ "</input>";


		mHashCommand.put(name, xml);
	}

	/** インプットコマンドのセット
	 * @param name   セットするキーネーム
	 * @param pId  プロセスID
	 * @param processId プロセスApp ID
	 * @param command コマンド*/
	public void setInputCommand(String name, String pId, String processId,String command) {

		// Same shape as the text fragment but with type 2 and pid, processId and command elements
		// in place of value; a repeated name replaces the earlier fragment.
		String xml = "<input"
		+ " type='" + PLUGIN_TYPE_INPUT +"' name='"+ name +"'>"
		+ "<pid>"
		+ pId
		+ "</pid>"
		+ "<processId>"
		+ processId
		+ "</processId>"
		+ "<command>"
		+ command
		+ "</command>"
		+ "</input>";

		mHashCommand.put(name, xml);
	}

	/** プロセスコマンドのセットアップ
	 * @param name   キー名
	 * @param pId  プロセスID
	 * @param processId プロセスアプリケーションID
	 * @param command コマンド*/
	public void setProcessCommand(String name, String pId, String processId ,String command) {

		// Same as setInputCommand except that the type attribute is 3.
		String xml = "<input"
		+ " type='" + PLUGIN_TYPE_PROCESS +"' name='"+ name +"'>"
		+ "<pid>"
		+ pId
		+ "</pid>"
		+ "<processId>"
		+ processId
		+ "</processId>"
		+ "<command>"
		+ command
		+ "</command>"
		+ "</input>";

		mHashCommand.put(name, xml);
	}

	/** コマンド用のセットアップ
	* @param invokeType   プラグインタイプ
	* @param key  プラグインキー
	* @param pid プロセス識別ID
	* @param processId プロセスApp
	* @param text テキストデータ
	* @param command コマンド*/
	public void setCommand(int invokeType, String key, String pid, String processId, String text, String command) {

		// TEXT uses only text, while INPUT and PROCESS use pid, processId and command. Any other
		// invokeType stores nothing.
		if( invokeType == PLUGIN_TYPE_TEXT){
			setTextCommand(key, text);
		} else if( invokeType == PLUGIN_TYPE_INPUT ){
			setInputCommand(key, pid, processId, command);
		} else if( invokeType == PLUGIN_TYPE_PROCESS ){
			setProcessCommand(key, pid, processId, command);
		}


	}

	/**
	* コマンドを保存して終了
	*@param activity   保存するActivity
	*/
	public void save(Activity activity) {

		// Joins every stored fragment in HashMap iteration order, with no root element. It then
		// escapes the brackets so the command travels as one string, for example "<input" becomes
		// "0lt0input". The activity finishes with RESULT_OK and the text in "COMMAND"; with no
		// fragments that extra is an empty string.
		StringBuilder command = new StringBuilder(256);

		final Set<String> keySet = mHashCommand.keySet();
		final Iterator<String> keyIte = keySet.iterator();
		while (keyIte.hasNext()) {
			String key = keyIte.next();
			String value = mHashCommand.get(key);
			command.append(value);
		}

		String commandString = command.toString();
        commandString = commandString.replace("<", "0lt0");
        commandString = commandString.replace(">", "0gt0");

		Intent oIntent = new Intent();
		oIntent.putExtra("COMMAND", commandString);

		activity.setResult(Activity.RESULT_OK, oIntent);
		activity.finish();
	}

	/** 保存せずに戻る
	 *@param activity  現在のアクティビティ*/
	public void cancel(Activity activity){
		// The caller gets RESULT_CANCELED and an intent with no COMMAND extra.
		Intent cIntent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, cIntent);
		activity.finish();
	}

	/** タスク終了時にコマンドを返す
	 * @param xml xmlコマンド*/
	public void result(String xml) {

		// The XML is kept in mProcessResult and message 1 is posted 100 ms later, when mHandler
		// hands it to the first registered callback. A second call within that delay replaces the
		// stored XML, so both messages deliver the later text.
		mProcessResult = xml;

		// 少し遅延させてハンドラへ送る
		Message msg = new Message();
		msg.what = 1;
		mHandler.sendMessageDelayed(msg, 100);
		mHandler.removeCallbacksAndMessages(msg);

	}

	/** <と>のエスケープシーケンス
	 * @param type タイプ
	 * @param obj アレイリスト形式のインプット
	 * @return エスケープ後のデータ
	 **/
	public static String createOutputData(int type, ArrayList<Object> obj) {
		// FormatManager builds the XML for the type, then the brackets are escaped the same way
		// save escapes them.
		String data =FormatManager.createOutputData(type, obj);
		data = data.replace("<","0lt0");
		data = data.replace(">","0gt0");
		return data;
	}

	/** <と>のエスケープシーケンス
	 * @param type タイプ
	 * @param obj Object形式のインプット
	 * @return エスケープ後のデータ
	 **/
	public static String createOutputData(int type, Object obj) {

        String data;

        // TEXT is wrapped here without FormatManager, using the object's string form. "hi" becomes
        // "<text>hi</text>", which after escaping is "0lt0text0gt0hi0lt0/text0gt0". Other types go
        // to FormatManager wrapped in a one-element list.
        if (type == FORMAT_TYPE_TEXT) {
            data = "<text>" + obj + "</text>";
        } else {

			ArrayList<Object> oList = new ArrayList<Object>();
			oList.add(obj);
			data = FormatManager.createOutputData(type, oList);
		}

	   data = data.replace("<","0lt0");
          data = data.replace(">","0gt0");
		return data;
	}

	/**
	 * 組み立てられたコマンドをパースしてHashtableに入れるのに使う
	 * @param  command  パースするコマンドXML
	 * @returns hasharray*/
	public static Hashtable<String, String> pasrseCommand(String command) {
		// Flat parse: the table is created at the "process" start tag, and each later end tag
		// except the closing "process" stores the most recent text under its tag name. It returns
		// null when no process tag appears, and whatever was collected so far when the parser
		// fails.
		boolean isEndFlag = false;
		Hashtable<String, String> hasharray = null;
		String tmpValue = "";

		XmlPullParser xmlPullParser=Xml.newPullParser();

		// &を置き換えてからパースし、値とタグ名は元に戻す
		command = command.replaceAll("&", "0amp0");

		try {
			xmlPullParser.setInput(new StringReader(command));
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		try {
			int eventType=xmlPullParser.getEventType();

			while(!isEndFlag){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
		  		//ドキュメントの開始
					break;
				case XmlPullParser.START_TAG:
		  		//開始タグ
					if (xmlPullParser.getName().equals("process")) {
			  			hasharray = new Hashtable<String, String>();
					}
					break;
				case XmlPullParser.END_TAG:
					//終了タグ
					if (hasharray != null && !xmlPullParser.getName().equals("process")) {
						// A repeated tag name overwrites the earlier value. For example,
						// "<process><q>a&b</q></process>" yields q = "a&b" once the placeholder is
						// restored.
						hasharray.put(xmlPullParser.getName().replaceAll("0amp0", "&"), tmpValue);
					}
					// tmpValue is cleared at every end tag, so an element with no text, such as
					// <b/>, is stored as "".
					tmpValue = "";
					break;
				case XmlPullParser.END_DOCUMENT:
					isEndFlag = true;
					break;
				case XmlPullParser.TEXT:
					tmpValue = xmlPullParser.getText().replaceAll("0amp0", "&");
			  		break;
				}
				// next() is not called after END_DOCUMENT, which ends the loop.
				if (!isEndFlag) {
					eventType=xmlPullParser.next();
				}
			}
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
			Log.i(TAG, "error: " + ex);
		} catch (IOException ex) {
			ex.printStackTrace();
			Log.i(TAG, "error: " + ex);
		}

		return hasharray;
	}

	/** CMDをセット*/
	public void setCommandForEdit(String command) {
		// Stored as given, without the unescaping parseInputCommand does; EDIT intents send it as
		// "CMD".
		this.mCommandXml = command;
	}

	/** 編集モードセット*/
	public void isEditMode(boolean mode) {
		// Sets mEditFlg, which createInvokeIntent and procProcess read when choosing EDIT over
		// SETTING.
		this.mEditFlg = mode;
	}

	/** 現在編集かどうか*/
	private boolean mEditFlg = false;

	/** 日本のリソースを表示しているかチェック
	 * @param context 対象のコンテキスト
	 * @return true:日本語  false:日本語以外*/
    private boolean isDisplayNameJapan(Context context) {
        // Uses the locale configured in the context's resources. getDisplayName renders that
        // locale's name in the default locale's language, so the check succeeds only when that
        // rendering contains "日本語".
        Resources res = context.getResources();
        Locale locale = res.getConfiguration().locale;
        String loc = locale.getDisplayName();
        boolean isResourceJapan;
        if (loc.indexOf("日本語") != -1) {
            isResourceJapan = true;
        } else {
            isResourceJapan = false;
        }
        return isResourceJapan;
    }

	/** クラス名*/
	private static final String CLASS = "BloccoProcessManagers";

	/** データなし状態 */
	public static final String DATA_FALSE = "<false></false>";
}

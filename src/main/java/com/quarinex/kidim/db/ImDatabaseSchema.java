/*
 * Builds and migrates the IM SQLite schema through the DbCreateCallback hooks. onCreate creates
 * every table, the session view, the message index and the message-pruning trigger. upgrade walks
 * a version counter from oldVersion through chained checks, and each check recreates the tables it
 * affects. Nearly every create helper drops its table first, so a rebuild discards the rows stored
 * there. Exceptions are caught in both entry points, so a failing statement stops the remaining
 * steps without reaching the caller.
 */
package com.quarinex.kidim.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarinex.kidim.db.comm.DbCreateCallback;
import com.quarinex.kidim.util.ImPrefs;

import logging.LogUtil;

public class ImDatabaseSchema implements DbCreateCallback {

    private static final String TAG = "SQLiteOpenHelper";

	/**
	 * KWDefaultContentProvider passes this as the database version. upgrade has no step at or
	 * above 16, so raising it alone changes no schema.
	 */
	public static final int DB_VERSION = 16;

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A single try block wraps these steps, so the first failing statement skips everything
		// after it. The failure is only printed and logged.
		try {
			createVcardTable(db);
			createVcardIdentityTable(db);
			createFriendTable(db);
			createChatSessionTable(db);
			createChatMessageTable(db);
			createChatSettingTable(db);
			createPublisherTable(db);
			createGroupChatTable(db);
			createGroupMemberTable(db);
			createNoticeSessionTable(db);
			// Created after all six tables it joins: session, vcard, group chat, group member,
			// publisher and chat setting.
			createChatSessionView(db);

			// Removes the two insert triggers by name if present before the delete trigger is
			// added.
			dropChatMessageTriggers(db);
			createChatMessageDeleteTrigger(db);
			createChatMessageIndex(db);
			// Uses the g_id layout, in which group_send_id is not unique.
			createMassSendMsgTableWithGid(db);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "create table exception");
		}

	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Tracks the level reached so one upgrade runs every later step. From 1 it goes 2, 3,
			// 5, 6, 8, 9, 10, 13, 14 and then the final block. From 6 it starts at migrateFromV7,
			// and from 15 it runs only the final block.
			int version = oldVersion;

			if (version == 1) {
				version = migrateFromV1(db);
			}

			if (version == 2) {
				version = migrateFromV2(db);
			}
			if (version < 5) {
				version = migrateFromV4(db);
			}
			if (version < 6) {
				version = migrateFromV5(db);
			}
			if (version < 8) {
				version = migrateFromV7(db);
			}
			if (version < 9) {
				// Recreating the table drops all stored messages. From 8 or lower this block and
				// the next both rebuild it.
				createChatMessageTable(db);
				version = 9;
			}
			if (version < 10) {
				createChatMessageTable(db);
				version = 10;
			}
			if (version < 13) {
				createVcardTable(db);
				createChatSessionView(db);
				version = 13;
			}
			if (version < 14) {
				// Clears the stored out-home-list request time whenever these tables are rebuilt,
				// as createChatSessionTable also does.
				ImPrefs.setOutHomeListLastRequestTime(null);
				createVcardTable(db);
				createVcardIdentityTable(db);
				createChatSessionView(db);
				version = 14;
			}
			// Does not advance version, since nothing after this block reads it.
			if (version < 16) {
				ImPrefs.setOutHomeListLastRequestTime(null);
				createVcardTable(db);
				createVcardIdentityTable(db);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each migrateFromV* helper returns the version it leaves the schema at, and upgrade uses that
	 * value to choose the next block. From 1, the session and vcard tables are rebuilt here and
	 * again in migrateFromV2.
	 */
	private int migrateFromV1(SQLiteDatabase db) {

		createChatSessionTable(db);
		createVcardTable(db);
		createChatMessageTable(db);
		createChatSessionView(db);

		dropChatMessageTriggers(db);

		return 2;
	}

	private int migrateFromV2(SQLiteDatabase db) {
		createChatSessionTable(db);
		createVcardTable(db);

		createNoticeSessionTable(db);
		createChatSessionView(db);
		dropChatMessageTriggers(db);
		return 3;

	}

	private int migrateFromV4(SQLiteDatabase db) {
		createVcardTable(db);

		return 5;
	}

	private int migrateFromV5(SQLiteDatabase db) {
		createMassSendMsgTable(db);
		return 6;
	}

	private int migrateFromV7(SQLiteDatabase db) {
		createChatSessionTable(db);
		createChatSessionView(db);
		createMassSendMsgTableWithGid(db);
		return 8;
	}

    /**
     * Composite index over thread then date for message lookups within a thread. IF NOT EXISTS
     * makes repeated calls harmless.
     */
    private void createChatMessageIndex(SQLiteDatabase db){
        db.execSQL("CREATE INDEX IF NOT EXISTS index_chat_message_thread_date ON table_chat_message(thread, date)");
    }

	private void createVcardTable(SQLiteDatabase db) {
		// Dropping first lets "if not exists" always build the current column set, at the cost of
		// existing contact rows.
		db.execSQL("DROP TABLE IF EXISTS table_vcard");
		db.execSQL("create table if not exists table_vcard(_id integer primary key autoincrement,user_id text unique,nick_name text,true_name text,remark_name text,head_url text,phone text,user_type integer,pinyin text,contact_user_type text,sex text,birthday text,signature text,age text,emp_code text,member_level text,create_department_name text,age_discribe text)");
	}

	private void createVcardIdentityTable(SQLiteDatabase db) {
		// Drops the index before the table so the later CREATE UNIQUE INDEX, which lacks IF NOT
		// EXISTS, does not collide. The index allows one row per user_id, business_key and
		// scene_type.
		db.execSQL("DROP INDEX IF EXISTS table_vcard_identity_unique_index");
		db.execSQL("DROP TABLE IF EXISTS table_vcard_identity");
		db.execSQL("create table if not exists table_vcard_identity(_id integer primary key autoincrement,user_id text,business_key text,scene_type text,user_identity text,is_del integer,is_parenting_adviser text,user_level text)");
		db.execSQL("CREATE UNIQUE INDEX table_vcard_identity_unique_index ON table_vcard_identity(user_id,business_key,scene_type)");
	}

	private void createMassSendMsgTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_masssend_msg");
		db.execSQL("create table if not exists table_masssend_msg(_id integer primary key autoincrement,group_send_id text unique,group_send_name text,contact_num integer,to_user_ids text,to_user_names text,msg_content_type text,body integer,date long,scene_type text,app_code text)");
	}
	/**
	 * Differs from createMassSendMsgTable by adding g_id and dropping the unique constraint on
	 * group_send_id.
	 */
	private void createMassSendMsgTableWithGid(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_masssend_msg");
		db.execSQL("create table if not exists table_masssend_msg(_id integer primary key autoincrement,g_id integer,group_send_id text,group_send_name text,contact_num integer,to_user_ids text,to_user_names text,msg_content_type text,body integer,date long,scene_type text,app_code text)");
	}
	private void createFriendTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_friend");
		db.execSQL("create table if not exists table_friend(_id integer primary key autoincrement,user_id text,friend_type integer)");
	}

	/**
	 * Each rebuild also logs and clears the out-home-list request time, including during upgrade
	 * steps.
	 */
	private void createChatSessionTable(SQLiteDatabase db) {
		LogUtil.log("cllllllllllllll:清理时间戳");
		ImPrefs.setOutHomeListLastRequestTime(null);
		db.execSQL("DROP TABLE IF EXISTS table_chat_session");
		// thread is unique, so each thread has at most one session row.
		db.execSQL("create table if not exists table_chat_session(_id integer primary key autoincrement,user_id text,group_id text,thread text unique,sceneType text,date long,sort_date long,msg_count integer,unread_count integer,body text,read integer default 0,msg_type integer,msg_content_type integer,msg_subtype integer,msg_channel integer,has_attachment integer,is_at text,msg_send_status integer)");
	}

	private void createChatMessageTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_chat_message");
		// msg_packet_id is unique, so SQLite rejects a second row with the same packet id.
		db.execSQL("create table if not exists table_chat_message(_id integer primary key autoincrement,user_id text,thread text,sceneType text,session integer,msg_type integer,msg_content_type integer,msg_subtype integer,msg_channel integer,msg_send_status integer,read integer default 0,isread integer default 0,appcode text,body text,date long,seperator_date long,msg_packet_id text unique,download_status integer default 0)");
	}

	private void createChatSettingTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_chat_setting");
		db.execSQL("create table if not exists table_chat_setting(_id integer primary key autoincrement,thread integer default 0,name_switch integer default 0,msg_notification_switch integer default 0,top_level integer default 0)");
	}

	private void createGroupChatTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_groupchat");
		db.execSQL("create table if not exists table_groupchat(_id integer primary key autoincrement,group_id integer unique,group_name text,group_remark_name text,group_avatar text,avatar_blob blob,thread text,admin text,show_name integer default 0,deleted integer default 0,size integer default 0,save integer default 0,group_type integer default 0)");
	}

	private void createGroupMemberTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_group_member_relationship");
		db.execSQL("create table if not exists table_group_member_relationship(_id integer primary key autoincrement,group_id text,user_id text,group_role text,group_user_nick_name text,group_user_nick_name_pinyin text)");
	}

	private void createPublisherTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_publisher");
		db.execSQL("create table if not exists table_publisher(_id integer primary key autoincrement,account_id text unique,name text,avatar_url text,function text,follow_count int,subscribed int default 0,pinyin text,fold integer default 0)");
	}

	private void createNoticeSessionTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS table_notice_session");
		db.execSQL("create table if not exists table_notice_session(_id integer primary key autoincrement,msg_id text,date long,unread_count integer,body text,msg_type text,template_id text,type_name text,type_icon text,jump_url text)");
	}

	/**
	 * Combines sessions with contact, group, publisher and setting data. top_level becomes 0 when
	 * a thread has no setting row. Rows with msg_type 3 take avatar, name and fold from
	 * table_publisher, and every other row has fold 1. Other names take the first non-null,
	 * non-empty value of group nickname, remark name and true name, falling back to nick_name.
	 * group_name prefers the group remark name.
	 */
	private void createChatSessionView(SQLiteDatabase db) {
		db.execSQL("DROP VIEW IF EXISTS view_chat_session;");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE VIEW view_chat_session AS ")
				.append("SELECT table_chat_session._id,table_chat_session.user_id,table_chat_session.group_id,table_chat_session.thread,table_chat_session.sceneType,table_chat_session.msg_type,table_chat_session.msg_content_type,table_chat_session.msg_subtype,table_chat_session.msg_channel,table_chat_session.msg_send_status,table_chat_session.read,table_chat_session.body,table_chat_session.date,table_chat_session.sort_date,table_chat_session.has_attachment,table_chat_session.msg_count,table_chat_session.is_at,table_chat_session.unread_count,(CASE  WHEN table_chat_setting.top_level is null  THEN 0 ELSE table_chat_setting.top_level END)  AS top_level,(CASE  WHEN msg_type=3 THEN table_publisher.avatar_url ELSE table_vcard.head_url END)  AS head_url,(CASE  WHEN msg_type=3 THEN table_publisher.name ELSE  (CASE  WHEN group_user_nick_name IS NOT NULL AND group_user_nick_name != '' THEN group_user_nick_name WHEN remark_name IS NOT NULL AND remark_name != '' THEN remark_name WHEN true_name IS NOT NULL AND true_name != '' THEN true_name ELSE nick_name END) END)  AS nick_name,(CASE  WHEN group_remark_name IS NOT NULL AND group_remark_name != '' THEN group_remark_name ELSE table_groupchat.group_name END)  AS group_name,table_groupchat.group_avatar,(CASE  WHEN msg_type=3 THEN table_publisher.fold ELSE 1 END)  AS fold FROM table_chat_session LEFT JOIN table_vcard ON (table_chat_session.user_id=table_vcard.user_id) LEFT JOIN table_groupchat ON (table_chat_session.group_id=table_groupchat.group_id) LEFT JOIN table_group_member_relationship ON (table_chat_session.group_id=table_group_member_relationship.group_id AND table_chat_session.user_id=table_group_member_relationship.user_id) LEFT JOIN table_publisher ON (table_chat_session.user_id=table_publisher.account_id) LEFT JOIN table_chat_setting ON (table_chat_session.thread=table_chat_setting.thread)");
		db.execSQL(sb.toString());
	}

    private void dropChatMessageTriggers(SQLiteDatabase db) {
        db.execSQL("DROP TRIGGER IF EXISTS table_chat_message_inserted");
        db.execSQL("DROP TRIGGER IF EXISTS table_chat_message_inserted1");
    }

	/**
	 * After each insert, once the table holds more than maxSize rows, the moveSize rows with the
	 * oldest date are deleted. Inserting row 10001 leaves 9001. Only onCreate calls this.
	 */
	private void createChatMessageDeleteTrigger(SQLiteDatabase db) {
		int maxSize = 10000;
        int moveSize = 1000;

        db.execSQL("DROP TRIGGER IF EXISTS table_chat_message_delete");
		db.execSQL("CREATE TRIGGER table_chat_message_delete AFTER INSERT ON "
				+ "table_chat_message WHEN (SELECT COUNT(*) FROM table_chat_message"
				+ ") > " + maxSize + " BEGIN DELETE FROM table_chat_message WHERE "
				+ "_id IN (SELECT _id FROM table_chat_message order by date asc limit "+moveSize+");  END;");
    }
}

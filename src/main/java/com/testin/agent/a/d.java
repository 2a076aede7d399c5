/*
 * Singleton uncaught-exception handler that reports crashes. On an uncaught throwable it builds a
 * text form, starts an e thread and spins until flag e is true. It then calls the a_3 handler
 * after a two-second pause, or else the default handler captured at construction. Method a(report)
 * sends the new report with any buffered one and sets e on its early return and in its finally
 * block. b starts an f thread without waiting, unless f is set.
 */
package com.testin.agent.a;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class d implements Thread.UncaughtExceptionHandler {

	/**
	 * Single shared instance, created on the first call to a(Context).
	 */
	private static d b = null;
	Context d_3;
	/**
	 * Default handler in place when the instance was first built; used in uncaughtException when
	 * no a_3 handler is registered.
	 */
	private Thread.UncaughtExceptionHandler c_3;
	/**
	 * 用户续跑处理器
	 */
	public static TestinUncaughtExceptionHandler a_3;

	/**
	 * 异常上报标志，当异常上报完成时置位
	 */
	volatile boolean e = false;
	/**
	 * 异常上报开关，为true时不再异步上报
	 */
	boolean f = false;

	/**
	 * 异常捕获处理构造函数
	 */
	private d(Context context) {
		this.d_3 = context;
		c_3 = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	/**
	 * 获取实例
	 */
	public static d a(Context context) {
		// Only the first context passed is kept; later contexts are ignored.
		if (b == null) {
			b = new d(context);
		}
		return b;
	}

	/**
	 * 发送异常信息到服务器
	 */
	public static void a(Exception exception) {
		// Posts the exception text as field "et" to the /cpi/crash path with a 30000 timeout, and
		// only when both checks pass. Every failure is swallowed.
		try {
			String exceptionStr;
			if (com.testin.agent.e.g.h() || !h.a.isReportOnlyWifi()) {
				JSONObject obj = new JSONObject();
				exceptionStr = com.testin.agent.e.g.a(exception);
				obj.put("et", exceptionStr);
				String content = obj.toString();
				if (com.testin.agent.e.c.a(h.b)) {
					String uri = com.testin.agent.e.c.a("/cpi/crash");
					k.a(uri, content, "sdkcatch", 30000);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 启动线程，上报异常
	 */
	public void a(int crashType, String msg, String os) {
		// Without a context, nothing is started, so the method returns at once instead of spinning
		// below.
		if (d_3 == null) {
			a(new Exception("mContext is null"));
			return;
		}
		com.testin.agent.e.g.a((Long) null);
		new e(this, crashType, msg, os).start();
		// 等待上报线程完成
		while (!e) {
			try {
				Thread.sleep(1);
			} catch (Exception tE) {
				d.a(tE);
			}
		}
	}

	/**
	 * 启动异步线程，异步上报异常
	 */
	public void b(int crashType, String msg, String os) {
		if (d_3 == null || f) {
			return;
		}
		com.testin.agent.e.g.a((Long) null);
		new f(this, crashType, msg, os).start();
	}

	@Override
	public void uncaughtException(Thread t, Throwable throwable) {

		// If a previous report already finished, the process is killed instead of reporting again.
		if (e) {
			Process.killProcess(Process.myPid());
		} else {
			String exception = com.testin.agent.e.g.a(throwable);
			a(0, exception, "");
		}

		// A registered a_3 handler takes precedence over the captured default handler and is
		// called after a two-second pause.
		if (null != a_3) {
			try {
				Thread.sleep(2000);
			} catch (Exception tE1) {
				a(tE1);
			}
			a_3.testinUncaughtException();
		} else if (c_3 != null) {
			c_3.uncaughtException(t, throwable);
		}

	}

	/**
	 * 发送异常到服务器
	 */
	void a(com.testin.agent.b.a report) {
		com.testin.agent.c.m data = new com.testin.agent.c.m();
		com.testin.agent.b.c payloadBuffer = new com.testin.agent.b.c(d_3);
		com.testin.agent.c.m bufferReport = payloadBuffer.b();

		// When either check fails, the report is handed to e.a.a with the context instead of being
		// sent, and the wait flag is released.
		if (!com.testin.agent.e.c.a(d_3)
				|| (!com.testin.agent.e.g.h() && h.a.isReportOnlyWifi())) {
			com.testin.agent.e.a.a(d_3, report);
			e = true;
			return;
		}

		// report.c() is parsed as an integer. Type 10 builds a "submit" entry and 11 an
		// "exception" entry; any other value leaves data unfilled.
		switch (Integer.valueOf(report.c())) {
		case 10:
			data.a("submit");
			data.b(com.testin.agent.e.a.a(report));
			break;
		case 11:
			data.a("exception");
			data.b(com.testin.agent.e.a.b(report));
			break;
		default:
			break;
		}

		// The new report always goes first, followed by the buffered one when payloadBuffer.b()
		// returned one.
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(data.a());

		if (bufferReport != null) {
			jsonArray.put(bufferReport.a());
		}

		try {
			com.testin.agent.e.g.a((Long) null);
			int timeout = com.testin.agent.e.d.j(d_3);
			String uri = com.testin.agent.e.c.a("/cpi/crash");
			String content = k.a(uri, jsonArray.toString(), "submore",
					timeout);
			if (!TextUtils.isEmpty(content)) {
				JSONObject jsonObj = new JSONObject(content);
				int errnumber = jsonObj.getInt("en");
				// A response "en" of 0 calls payloadBuffer.a(-1). Any other code stores the report
				// again and calls payloadBuffer.b(-1). An empty response or an exception also
				// stores the report.
				switch (errnumber) {
				case 0:
					if (bufferReport != null)
						payloadBuffer.a(-1);
					break;
				default:
					com.testin.agent.e.a.a(d_3, report);
					if (bufferReport != null)
						payloadBuffer.b(-1);
					break;
				}
			} else {
				com.testin.agent.e.a.a(d_3, report);
			}
		} catch (Exception ee) {
			com.testin.agent.e.a.a(d_3, report);
			a(ee);
		} finally {
			// Releases the thread waiting in a(int, String, String) whether the send succeeded or
			// failed.
			e = true;
		}
	}
}

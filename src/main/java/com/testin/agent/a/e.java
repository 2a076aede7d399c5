/*
 * Thread started by d.a(int, String, String) that builds a report with code 10 from the owner's
 * context, then either sends it through the owner or hands it to e.a.a.
 */
package com.testin.agent.a;

class e extends Thread {

	final int a_3;
	final String b;
	final String c;

	final d d_3;

	e(d owner, int errorType, String message, String extra) {
		this.d_3 = owner;
		this.a_3 = errorType;
		this.b = message;
		this.c = extra;
	}

	@Override
	public void run() {
		com.testin.agent.b.a report = com.testin.agent.e.a.a(d_3.d_3, a_3, 10, "", b, c);
		// Result 0 sends through d.a(report), which sets the owner's flag itself. Result 1 stores
		// the report and sets the flag here. Any other result sets nothing, so the owner keeps
		// waiting.
		switch (com.testin.agent.e.d.b(d_3.d_3)) {
		case 0:
			d_3.a(report);
			break;
		case 1:
			try {
				com.testin.agent.e.a.a(d_3.d_3, report);
			} catch (Exception e) {
				d.a(e);
			} finally {
				d_3.e = true;
			}
			break;
		}

		super.run();
	}

}

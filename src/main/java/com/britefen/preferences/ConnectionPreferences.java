package com.britefen.preferences;

import java.math.BigInteger;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class ConnectionPreferences {
	/**
	 * The field takes whole numbers only, none lower than minValue. It may be left empty.
	 */
	public static void addIntegerFieldListener(final Text text,final int minValue){
		text.addVerifyListener(new VerifyListener(){
			public void verifyText(VerifyEvent e){
				String oldText=text.getText();
				String newText=oldText.substring(0,e.start)+e.text+oldText.substring(e.end);
				e.doit=newText.matches("[0-9]*") && (newText.length()==0 || new BigInteger(newText).compareTo(BigInteger.valueOf(minValue))>=0);
			}
		});
	}
}

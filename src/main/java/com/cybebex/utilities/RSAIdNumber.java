/*
 * Checks a 13-digit identity number's check digit and birth date, returning its date of birth,
 * gender and digits, or null for any invalid input.
 */
package com.cybebex.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RSAIdNumber {
	public static final int MALE=1;
	public static final int FEMALE=2;
	public Date dob;
	public int gender;
	public String idNo;

	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
	
	private static int Int(String s,int index)
	{
		return Integer.parseInt(""+s.charAt(index));
	}

	private static int Sum(String s,int step)	{
		int tot=0;
		for(int x=0;x<s.length();x+=step)	{
			tot+=Int(s,x);
		}
		return tot;
	}
	
	public static RSAIdNumber parse(String idNo) {
		RSAIdNumber result;
		try	{
			// Spaces inside the number are allowed; a null input throws here and ends as null
			// through the catch.
			idNo=idNo.replaceAll("\\s","");
			
			if(idNo==null	||	!idNo.matches("^\\d{13}$"))	{
				result=null;
			}
			else	{
				int lastChar=Int(idNo,idNo.length()-1);
				int seq=Int(idNo,6);
	
				int a=Sum(idNo.substring(0, 11), 2);
				
				int c=Integer.parseInt(new String(new char[] { 
					idNo.charAt(1), idNo.charAt(3), idNo.charAt(5),
					idNo.charAt(7), idNo.charAt(9), idNo.charAt(11)	}));
				
				// The odd-position digits 1 to 11 form a number that is doubled and then
				// digit-summed: 123456 gives 246912, then 24.
				int e=Sum(""+(c*2), 1);
				
				int v=((a)+(e));
				// v adds that sum to a, the digits at even positions 0 to 10; a total of 43 needs
				// a last digit of 7, a total ending in 0 needs 0.
				int modulus=(v)%10;
				
				// check digit validation
				if(modulus!=0) {
					if(10-modulus!=lastChar)
						return null;
				} else {
					if(modulus!=lastChar)
						return null;
				}
				
				
				//need to extract the birthdate.. and check that.
				SimpleDateFormat strictFormat=(SimpleDateFormat)dateFormat.clone();
				// A strict copy rejects impossible dates such as month 13 without changing the
				// shared format.
				strictFormat.setLenient(false);
				Date dtTemp=strictFormat.parse(idNo.substring(0, 6)); 
				// A two-digit year parsed into the future is moved back 100 years.
				if(dtTemp.after(Calendar.getInstance().getTime())) {
					Calendar cal=Calendar.getInstance();
					cal.setTime(dtTemp);
					cal.add(Calendar.YEAR, -100);
					dtTemp=cal.getTime();
				}
	
				result=new RSAIdNumber();
				
				result.dob=dtTemp;
				// A seventh digit of 0 to 4 gives FEMALE, 5 to 9 gives MALE.
				result.gender=seq<5 ? FEMALE : MALE;
				result.idNo=idNo;
			}
		} catch(Throwable t) {
			result=null;
		}
		return result;
	}
}

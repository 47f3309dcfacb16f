package kk.com.kkcomm;

/**
 * A pair of values: KKComm sends form fields as (name, value) and data records as (record time,
 * posture).
 */
public class TwoTuple<A, B> {
	public final A first;
	public final B second;

	public TwoTuple(A first, B second) {
		this.first = first;
		this.second = second;
	}
}

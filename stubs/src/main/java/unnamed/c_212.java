// Stand-in for the host: a game class (c_212), only the members the project uses, written from its call sites.
package unnamed;

import com.google.common.collect.ImmutableMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class c_212 implements c_1652 {
	public c_1652 m_10350(c_1810 a0, Comparable a1) {
		return null;
	}

	public boolean m_10353() {
		return false;
	}

	public void m_10465(Map a0) {
	}

	public c_806 m_1294(c_648 a0, c_150 a1) {
		return null;
	}

	public boolean m_1576() {
		return false;
	}

	public c_1637 m_188(c_648 a0, c_150 a1, c_2355 a2) {
		return null;
	}

	public boolean m_1894(c_648 a0, c_150 a1, c_2355 a2) {
		return false;
	}

	public int m_1987() {
		return 0;
	}

	public ImmutableMap m_2259() {
		return null;
	}

	public c_2224 m_2321() {
		return null;
	}

	public int m_2518(c_2593 a0, c_150 a1) {
		return 0;
	}

	public float m_2908(c_332 a0, c_2593 a1, c_150 a2) {
		return 0.0F;
	}

	public c_3279 m_2914(c_2593 a0, c_150 a1, c_806 a2, c_806 a3) {
		return null;
	}

	public boolean m_2996() {
		return false;
	}

	public boolean m_3121() {
		return false;
	}

	public Comparable m_3171(c_1810 a0) {
		return null;
	}

	public void m_3334(c_2593 a0, c_150 a1, c_2224 a2, c_150 a3) {
	}

	public Collection m_3977() {
		return null;
	}

	public boolean m_4115(c_2593 a0, c_150 a1, int a2, int a3) {
		return false;
	}

	public c_1652 m_46(c_2150 a0) {
		return null;
	}

	public c_1816 m_4672(c_648 a0, c_150 a1) {
		return null;
	}

	public c_2691 m_4951() {
		return null;
	}

	public boolean m_5006() {
		return false;
	}

	public int m_554(c_648 a0, c_150 a1) {
		return 0;
	}

	public boolean m_576() {
		return false;
	}

	public c_2002 m_5781() {
		return null;
	}

	public c_1816 m_602(c_648 a0, c_150 a1) {
		return null;
	}

	public float m_6521(c_2593 a0, c_150 a1) {
		return 0.0F;
	}

	public c_568 m_6778() {
		return null;
	}

	public boolean m_7019() {
		return false;
	}

	public c_448 m_7117(c_648 a0, c_150 a1) {
		return null;
	}

	public boolean m_7268() {
		return false;
	}

	public boolean m_7292(c_1996 a0) {
		return false;
	}

	public boolean m_7503() {
		return false;
	}

	public int m_7563() {
		return 0;
	}

	public boolean m_779() {
		return false;
	}

	public c_1816 m_792(c_2593 a0, c_150 a1) {
		return null;
	}

	public boolean m_7983() {
		return false;
	}

	public c_1652 m_8368(c_648 a0, c_150 a1) {
		return null;
	}

	public c_1652 m_8379(c_1058 a0) {
		return null;
	}

	public int m_8592(c_648 a0, c_150 a1, c_2355 a2) {
		return 0;
	}

	public void m_8879(c_2593 a0, c_150 a1, c_1816 a2, List a3, c_1996 a4, boolean a5) {
	}

	public float m_8974() {
		return 0.0F;
	}

	public int m_9236(c_648 a0, c_150 a1, c_2355 a2) {
		return 0;
	}

	public boolean m_9985() {
		return false;
	}
}

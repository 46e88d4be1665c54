/*
 * JPA entity logging one recognition by its type and timestamp; BCRLogRepo lists the types, counts
 * per type and filters rows by type and date range.
 */
package de.u2d.vos.server.business.bcr;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One business card recognition: its type and when it happened.
 */
@Entity
public class BCRLog {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String type;

	/**
	 * Kept as a full timestamp, so the range filter in BCRLogRepo compares down to the time of
	 * day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}

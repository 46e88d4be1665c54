/*
 * Read-side service over the recognition log repository, used for per-type statistics and for
 * filtered searches. search normalises its filters before handing them to the repository: a blank
 * type becomes null, and the date bounds widen to whole days.
 */
package de.u2d.vos.server.business.bcr;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class BCRLogService {

	@Autowired
	BCRLogRepo bcrLogRp;

	/**
	 * The result keeps the order in which the repository lists the types, and it issues one count
	 * query per type.
	 */
	public LinkedHashMap<String, Long> countRecognitionsByType() {
		LinkedHashMap<String, Long> result = new LinkedHashMap<>();

		bcrLogRp.getAllTypes().forEach(t -> {
			result.put(t, bcrLogRp.countByType(t));
		});

		return result;
	}

	public List<String> getAllTypes() {
		return bcrLogRp.getAllTypes();
	}

	public List<BCRLog> search(String type, Date dateFrom, Date dateTo) {
		// An empty type string is turned into null, so a blank filter and a missing filter reach
		// the repository as the same value.
		if (type != null && type.isEmpty()) {
			type = null;
		}

		// Widens the range to whole local days: dateFrom moves to 00:00:00.000 and dateTo to
		// 23:59:59.999 of its day.
		if (dateFrom != null) {
			// Calendar.getInstance uses the JVM's default time zone and locale, so "day" means a
			// local day on the server.
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateFrom);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			dateFrom = cal.getTime();
		}

		if (dateTo != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateTo);
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);
			dateTo = cal.getTime();
		}

		return bcrLogRp.getByTypeAndDates(type, dateFrom, dateTo);
	}
}

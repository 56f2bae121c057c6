package brameza.commerce.model;

/**
 * A result the pay code's websocket sends back (URL-decoded), fields joined by '_':
 * brameza_kind_transactionDate_paidAmount_payType_businessNo_serialNo_businessName, kind "0" for a
 * door opened (which sends the fields up to its time), else a payment; paidAmount is in cents.
 * The business name comes last and may hold '_'. Absent fields read as "".
 */
public class PayResultModel {
	private final String[] fields;

	public PayResultModel(String raw) {
		fields = raw == null ? new String[0] : raw.split("_", 8);
	}

	private String field(int index) {
		return index < fields.length ? fields[index] : "";
	}

	public String getTransactionDate() {
		return field(2);
	}

	public String getPaidAmount() {
		return field(3);
	}

	public String getPayType() {
		return field(4);
	}

	public String getBusinessNo() {
		return field(5);
	}

	public String getSerialNo() {
		return field(6);
	}

	public String getBusinessName() {
		return field(7);
	}
}

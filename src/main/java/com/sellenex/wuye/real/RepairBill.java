/*
 * Holds one repair work order as a plain Serializable record. It covers the reporter, the room and
 * community, the assigned worker, the fees and payment details, the attached media paths, and an
 * optional nested acceptance record with its rating and reply. Every field has exactly one getter
 * and one setter that copy the value in or out with no checks or conversion, so whatever code
 * fills the object decides what each String holds. Because acceptance is Serializable too, a whole
 * bill, its acceptance included, can be written out by Java serialization as one object.
 */
package com.sellenex.wuye.real;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and bills serialized before the change can then no longer be
 * read back.
 */
public class RepairBill implements Serializable {

	/**
	 * Every value is a raw String, including fees, times, the paid flag and the voice length.
	 * Nothing here parses or validates them, so callers must convert them and must allow null for
	 * any field that was never set.
	 */
	private String repair_master_phone;	//保修工单列表转接电话
	private String post_time;			//保修工单列表保修时间
	private String name;			//保修工单列表报修人
	private String contact;			//保修工单列表报修电话
	private String repair_qrcode;	//保修工单repair_qrcode
	private String city_name;		//保修工单列表城市名称
	private String community_name;	//保修工单列表社区名称
	private String room_address;	//保修工单列表具体房间地址
	private String owner_name;		//保修工单列表业主姓名
	private String come_in_time;	//保修工单列表来访时间
	private String come_out_time;	//保修工单列表离开时间
	private String service_charge;	//保修工单工程收费
	private String total_cost;		//保修工单费用总计
	private String repair_master_name;	//保修工单维修师傅姓名
	private String finished_time;	//保修工单结束时间
	private String material_fee;	//保修工单材料费用
	private String owner_cost;		//保修工单业主付
	/**
	 * toString prints only the fields from paid_time down to acceptance. The 17 fields above this
	 * one, from repair_master_phone to owner_cost, never appear in its output.
	 */
	private String paid_time;		//保修工单缴费时间
	private String sort_class;		//保修工单一级类别
	private String parent_class;	//保修工单二级类别
	private String serving_time;	//保修工单维修工种预约时间
	private String repair_id;	//保修工单编号
	private String repair_status;	//保修工单报修状态
	private String repair_time;	//保修工单报修提交时间
	private String repair_no;	//保修工单报修单号
	private String pay_type;	//保修工单缴费方式
	private String description;	//保修工单问题描述
	private String paid_fee;	//保修工单缴费费用
	private String room_id;		//保修工单房间ID
	private String is_paid;		//保修工单是否缴费
	private String video;		//报修视频文件
	/**
	 * Holds image paths or names as plain Strings. It stays null until setImages is called.
	 */
	private List<String> images;//报修照片列表
	private String voice;		//报修声音路径
	private String voice_time;	//报修语音时长
	private String video_img;	//报修视频首图
	private String cancel_reason;//取消报修原因
	
	/**
	 * The field has the same name as its nested type. In declarations the name means the class,
	 * and in expressions it means this field, so renaming one of them needs care.
	 */
	private acceptance acceptance;//验收信息

	public String getRepair_master_phone() {
		return repair_master_phone;
	}

	public void setRepair_master_phone(String repair_master_phone) {
		this.repair_master_phone = repair_master_phone;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getRepair_qrcode() {
		return repair_qrcode;
	}

	public void setRepair_qrcode(String repair_qrcode) {
		this.repair_qrcode = repair_qrcode;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getRoom_address() {
		return room_address;
	}

	public void setRoom_address(String room_address) {
		this.room_address = room_address;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getCome_in_time() {
		return come_in_time;
	}

	public void setCome_in_time(String come_in_time) {
		this.come_in_time = come_in_time;
	}

	public String getCome_out_time() {
		return come_out_time;
	}

	public void setCome_out_time(String come_out_time) {
		this.come_out_time = come_out_time;
	}

	public String getService_charge() {
		return service_charge;
	}

	public void setService_charge(String service_charge) {
		this.service_charge = service_charge;
	}

	public String getTotal_cost() {
		return total_cost;
	}

	public void setTotal_cost(String total_cost) {
		this.total_cost = total_cost;
	}

	public String getRepair_master_name() {
		return repair_master_name;
	}

	public void setRepair_master_name(String repair_master_name) {
		this.repair_master_name = repair_master_name;
	}

	public String getFinished_time() {
		return finished_time;
	}

	public void setFinished_time(String finished_time) {
		this.finished_time = finished_time;
	}

	public String getMaterial_fee() {
		return material_fee;
	}

	public void setMaterial_fee(String material_fee) {
		this.material_fee = material_fee;
	}

	public String getOwner_cost() {
		return owner_cost;
	}

	public void setOwner_cost(String owner_cost) {
		this.owner_cost = owner_cost;
	}

	public String getPaid_time() {
		return paid_time;
	}

	public void setPaid_time(String paid_time) {
		this.paid_time = paid_time;
	}

	public String getSort_class() {
		return sort_class;
	}

	public void setSort_class(String sort_class) {
		this.sort_class = sort_class;
	}

	public String getParent_class() {
		return parent_class;
	}

	public void setParent_class(String parent_class) {
		this.parent_class = parent_class;
	}

	public String getServing_time() {
		return serving_time;
	}

	public void setServing_time(String serving_time) {
		this.serving_time = serving_time;
	}

	public String getRepair_id() {
		return repair_id;
	}

	public void setRepair_id(String repair_id) {
		this.repair_id = repair_id;
	}

	public String getRepair_status() {
		return repair_status;
	}

	public void setRepair_status(String repair_status) {
		this.repair_status = repair_status;
	}

	public String getRepair_time() {
		return repair_time;
	}

	public void setRepair_time(String repair_time) {
		this.repair_time = repair_time;
	}

	public String getRepair_no() {
		return repair_no;
	}

	public void setRepair_no(String repair_no) {
		this.repair_no = repair_no;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPaid_fee() {
		return paid_fee;
	}

	public void setPaid_fee(String paid_fee) {
		this.paid_fee = paid_fee;
	}

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public String getIs_paid() {
		return is_paid;
	}

	public void setIs_paid(String is_paid) {
		this.is_paid = is_paid;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this bill's
	 * images.
	 */
	public List<String> getImages() {
		return images;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show up here. The list's own class must be Serializable, or serializing the bill
	 * fails.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVoice_time() {
		return voice_time;
	}

	public void setVoice_time(String voice_time) {
		this.voice_time = voice_time;
	}

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}
	
	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}
	
	/**
	 * Returns null when no acceptance has been set. Callers must check for null before reading its
	 * fields.
	 */
	public acceptance getAcceptance() {
		return acceptance;
	}

	public void setAcceptance(acceptance acceptance) {
		this.acceptance = acceptance;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so any null field prints as "null" and no
		// NullPointerException is thrown. The images list prints through its own toString, and
		// acceptance prints through the nested toString below.
		return "RepairBill [paid_time=" + paid_time + ", sort_class=" + sort_class + ", parent_class=" + parent_class
				+ ", serving_time=" + serving_time + ", repair_id=" + repair_id + ", repair_status=" + repair_status
				+ ", repair_time=" + repair_time + ", repair_no=" + repair_no + ", pay_type=" + pay_type
				+ ", description=" + description + ", paid_fee=" + paid_fee + ", room_id=" + room_id + ", is_paid="
				+ is_paid + ", video=" + video + ", images=" + images + ", voice=" + voice + ", voice_time="
				+ voice_time + ", video_img=" + video_img + ", cancel_reason=" + cancel_reason + ", acceptance="
				+ acceptance + "]";
	}
	
	/**
	 * Static nested class, so it holds no hidden reference to an enclosing RepairBill. It can be
	 * created and serialized on its own before being handed to setAcceptance.
	 */
	public static class acceptance implements Serializable {
		
		private String acceptance_id;	//保修验收id
		private String accrepair_status;	//保修验收状态
		private String satisfied;	//保修验收满意不满意
		private String service_quality;	//保修验收服务质量
		private String contents;	//保修验收意见
		private String stars; 		//保修验收评星
		private String post_time;	//保修验收提交时间
		private String reply_content;//保修验收管家消息
		private String reply_time;	//保修验收管家消息时间
		/**
		 * Despite the name, this is a List of Strings, not one JSON text. It is kept by reference,
		 * like images above.
		 */
		private List<String> images_json;//保修验收图片json
		
		public String getAcceptance_id() {
			return acceptance_id;
		}

		public void setAcceptance_id(String acceptance_id) {
			this.acceptance_id = acceptance_id;
		}

		public String getAccrepair_status() {
			return accrepair_status;
		}

		public void setAccrepair_status(String accrepair_status) {
			this.accrepair_status = accrepair_status;
		}

		public String getSatisfied() {
			return satisfied;
		}

		public void setSatisfied(String satisfied) {
			this.satisfied = satisfied;
		}

		public String getService_quality() {
			return service_quality;
		}

		public void setService_quality(String service_quality) {
			this.service_quality = service_quality;
		}

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}

		public String getStars() {
			return stars;
		}

		public void setStars(String stars) {
			this.stars = stars;
		}

		public String getPost_time() {
			return post_time;
		}

		public void setPost_time(String post_time) {
			this.post_time = post_time;
		}

		public String getReply_content() {
			return reply_content;
		}

		public void setReply_content(String reply_content) {
			this.reply_content = reply_content;
		}

		public String getReply_time() {
			return reply_time;
		}

		public void setReply_time(String reply_time) {
			this.reply_time = reply_time;
		}

		public List<String> getImages_json() {
			return images_json;
		}

		public void setImages_json(List<String> images_json) {
			this.images_json = images_json;
		}

		@Override
		public String toString() {
			// Prints all ten acceptance fields, with nulls shown as "null". RepairBill.toString
			// embeds this output when a bill has an acceptance.
			return "acceptance [acceptance_id=" + acceptance_id + ", accrepair_status=" + accrepair_status
					+ ", satisfied=" + satisfied + ", service_quality=" + service_quality + ", contents=" + contents
					+ ", stars=" + stars + ", post_time=" + post_time + ", reply_content=" + reply_content
					+ ", reply_time=" + reply_time + ", images_json=" + images_json + "]";
		}

	}

}
